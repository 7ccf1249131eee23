package com.nordetra.limitd.foliomodel;

/**
 * A tile of an article: its content and an optional browse thumbnail.
 */
public class Tile {
    /**
     * Either may stay null: content if no content tag of a known type appeared, the thumbnail if
     * none appeared.
     */
    public Asset content;
    public Asset browseThumbnail;
}
