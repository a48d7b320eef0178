package com.jallara.jueke.backend;

import java.nio.charset.StandardCharsets;

/**
 * The backend stand-in's web pages that the app's WebViews open (WebActivity, WebActivity2,
 * WebActivity3, WebVideoActivity): the H5 app at /h5/index.html (its pages are hash routes such
 * as #/vipBuy?token=, so one file serves them all), the uniH5 app and the two agreements.
 * The pages only show which page was asked for; nothing can be bought here, so membership
 * stays unpaid.
 */
class WebApi {

    private static final String HTML = "text/html; charset=utf-8";

    static void register(Backend b) {
        b.file("/h5/index.html", HTML, hashPage("H5"));
        b.file("/uniH5/index.html", HTML, hashPage("uniH5"));
        b.file("/api/userAgreement", HTML, page("用户协议", "<p>本协议为演示用的用户协议。</p>"));
        b.file("/api/secretAgreement", HTML, page("隐私协议", "<p>本协议为演示用的隐私协议。</p>"));
    }

    /** A page that shows its hash route, e.g. "/vipBuy" for #/vipBuy?token=... */
    private static byte[] hashPage(String app) {
        return page(app, "<h3 id=\"route\"></h3>"
                + "<script>var h=location.hash.replace(/^#/,'');"
                + "document.getElementById('route').textContent=h.split('?')[0]||'/';"
                + "document.title=h.split('?')[0]||'" + app + "';</script>");
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }
}
