package com.nordetra.limitd.content;

/**
 * Declares an empty public class with no fields or methods.
 */
public class MediaPlaybackManager {
}
