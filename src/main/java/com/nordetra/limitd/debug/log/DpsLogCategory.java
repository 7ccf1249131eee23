package com.nordetra.limitd.debug.log;

/**
 * Log categories; the name is the log tag.
 */
public enum DpsLogCategory {
    ACTIVITY, ANALYTICS, DATABASE, ENTITLEMENT, FOLIO_VIEW, HTML, JS_BRIDGE, MODEL, WEBVIEW
}
