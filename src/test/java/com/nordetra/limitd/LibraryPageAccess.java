package com.nordetra.limitd;

import android.webkit.WebView;

import com.nordetra.limitd.jsapi.LibraryApiMediator;

/**
 * Gives tests in other packages LibraryActivity's library page and its bridge.
 */
public final class LibraryPageAccess {
    /**
     * Lives in LibraryActivity's package, so tests in other packages can read these fields through
     * it.
     */
    public static LibraryApiMediator mediator(LibraryActivity activity) {
        return activity._libraryApiMediator;
    }

    public static WebView webView(LibraryActivity activity) {
        return activity._libraryWebView;
    }
}
