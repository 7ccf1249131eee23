/*
 * Declares the public class WebViewUtils, which has no fields or methods.
 */
package com.nordetra.limitd.web;

public class WebViewUtils {
}
