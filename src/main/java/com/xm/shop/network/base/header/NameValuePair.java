/*
 * Holds one name and its value; HttpParams.getParamsList builds these from its text parameters in
 * insertion order.
 */
package com.xm.shop.network.base.header;

public class NameValuePair {

    String name;
    String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
