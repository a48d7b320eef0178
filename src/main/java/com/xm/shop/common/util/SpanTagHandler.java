package com.xm.shop.common.util;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Tag handler for HtmlTagHandler.fromHtml. The span colour itself is drawn by fromHtml; other
 * unknown tags are left out.
 */
public class SpanTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    }
}
