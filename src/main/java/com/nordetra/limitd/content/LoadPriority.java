/*
 * Holds only a nested enum naming the three tile content layers.
 */
package com.nordetra.limitd.content;

public class LoadPriority {
    public enum ContentType { TILE_BACKGROUND, TILE_FOREGROUND, TILE_VIEWPORT }
}
