package com.nordetra.limitd;

/**
 * Declares an empty public class; it has no fields or methods.
 */
public class WebViewActivity {
}
