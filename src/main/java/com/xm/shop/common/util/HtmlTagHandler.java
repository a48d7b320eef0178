package com.xm.shop.common.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlTagHandler {

    /**
     * Html with &lt;span style="color:#RRGGBB"&gt; coloured. Before Android 7 Html knows no span
     * style, so such spans become &lt;font color&gt;, which it knows.
     */
    public static Spanned fromHtml(String html, Html.ImageGetter imageGetter, SpanTagHandler tagHandler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler);
        }
        String old = html.replaceAll("<span style=\"color:\\s*(#[0-9a-fA-F]{6})\">(.*?)</span>", "<font color=\"$1\">$2</font>");
        return Html.fromHtml(old, imageGetter, tagHandler);
    }
}
