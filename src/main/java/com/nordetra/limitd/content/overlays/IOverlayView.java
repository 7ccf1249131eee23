package com.nordetra.limitd.content.overlays;

/**
 * Content shown over a page, described by its data.
 */
public interface IOverlayView {
    OverlayData getData();

    public static class OverlayData {
        public String id;
    }
}
