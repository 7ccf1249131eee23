package com.nordetra.limitd.analytics.overlays;

/**
 * Declares an empty public class; it has no members.
 */
public class OverlayTracker {
}
