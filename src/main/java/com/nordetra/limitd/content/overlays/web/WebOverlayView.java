package com.nordetra.limitd.content.overlays.web;

/**
 * Declares an empty public class with no fields or methods.
 */
public class WebOverlayView {
}
