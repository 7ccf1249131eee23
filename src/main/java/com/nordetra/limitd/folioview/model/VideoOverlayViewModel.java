/*
 * Declares an empty public class with no fields or methods.
 */
package com.nordetra.limitd.folioview.model;

public class VideoOverlayViewModel {
}
