package com.nordetra.limitd.jsapi;

import android.webkit.WebView;

// SKELETON (issue 6)
public class ReadingApiMediator extends JsApiMediator {
    public ReadingApiMediator(WebView webView) {
        super(webView);
    }
}
