/*
 * Declares an empty public class with no fields or methods.
 */
package com.nordetra.limitd.library;

public class EntitlementBannerView {
}
