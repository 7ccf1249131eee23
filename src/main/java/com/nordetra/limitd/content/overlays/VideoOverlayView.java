package com.nordetra.limitd.content.overlays;

/**
 * Declares an empty public class; it has no fields or methods.
 */
public class VideoOverlayView {
}
