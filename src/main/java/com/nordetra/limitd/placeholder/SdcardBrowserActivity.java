/*
 * Declares the public class SdcardBrowserActivity, which has no fields or methods.
 */
package com.nordetra.limitd.placeholder;

public class SdcardBrowserActivity {
}
