/*
 * Holds response or request headers as a NameValuePair array and offers list, map, by-name and
 * by-index views of it. A null array behaves as empty: size is 0 and every lookup returns null or
 * an empty collection.
 */
package com.xm.shop.network.base.header;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Headers
{
    
    private NameValuePair[] headerElements;
    
    public Headers()
    {
    }
    
    public Headers(NameValuePair[] headerElements)
    {
        // The caller's array is stored as is, so later changes to it show through here.
        this.headerElements = headerElements;
    }
    
    public NameValuePair[] getHeaderElements()
    {
        return this.headerElements;
    }
    
    public List<NameValuePair> getElementList()
    {
        // A new list of the same element references; adding to or removing from it leaves the
        // array untouched.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        if (size() > 0)
        {
            for (int i = 0; i < size(); i++)
            {
                list.add(headerElements[i]);
            }
        }
        return list;
    }
    
    public Map<String, String> getElementMap()
    {
        Map<String, String> map = new HashMap<String, String>();
        if (size() > 0)
        {
            for (int i = 0; i < size(); i++)
            {
                // With duplicate names the later entry overwrites the earlier, so the map keeps
                // the last value.
                map.put(headerElements[i].name, headerElements[i].value);
            }
        }
        return map;
    }
    
    public void setHeaderElements(NameValuePair[] headerElements)
    {
        this.headerElements = headerElements;
    }
    
    public int size()
    {
        return this.headerElements == null ? 0 : this.headerElements.length;
    }
    
    public NameValuePair getElementByName(String paramName)
    {
        // Null or empty names return null; otherwise the first element with that exact,
        // case-sensitive name wins.
        if ((this.headerElements != null) && (!TextUtils.isEmpty(paramName)))
        {
            for (NameValuePair param : this.headerElements)
            {
                if (paramName.equals(param.getName()))
                {
                    return param;
                }
            }
        }
        return null;
    }
    
    public NameValuePair getElement(int index)
    {
        // An index at or past the length returns null instead of throwing.
        if ((this.headerElements == null) || (index >= this.headerElements.length))
        {
            return null;
        }
        return this.headerElements[index];
    }
}
