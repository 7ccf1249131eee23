/*
 * Keeps the cover grid and preview provider it is built with in final fields, and has no other
 * members.
 */
package com.nordetra.limitd.library;

import com.nordetra.limitd.library.preview.FolioPreviewProvider;

public class PreviewCachingStrategy {
    private final CoverGridView _coverGrid;
    private final FolioPreviewProvider _folioPreviewProvider;

    public PreviewCachingStrategy(CoverGridView coverGrid, FolioPreviewProvider folioPreviewProvider) {
        _coverGrid = coverGrid;
        _folioPreviewProvider = folioPreviewProvider;
    }
}
