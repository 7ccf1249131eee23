package com.nordetra.limitd.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * The bridge of an article's trusted HTML: it offers the reading API.
 */
public class ReadingApiMediator extends JsApiMediator
{
    @Inject
    ReadingApi _readingApi;
    
    public ReadingApiMediator(WebView webView)
    {
        super(webView);
        
        // Registered under its own getName(), the key used to look up services.
        _services.put(_readingApi.getName(), _readingApi);
    }
    
    @Override
    protected String getJsApiReadyEventType() {
        // The page's script must use these same event type names.
        return "ReadingAPIReady";
    }
    
    @Override
    protected String getJsApiActionsEventType() {
        return "ReadingAPIActions";
    }
}
