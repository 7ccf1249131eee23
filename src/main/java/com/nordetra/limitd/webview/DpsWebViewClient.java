/*
 * Declares the public class DpsWebViewClient, which has no fields or methods.
 */
package com.nordetra.limitd.webview;

public class DpsWebViewClient {
}
