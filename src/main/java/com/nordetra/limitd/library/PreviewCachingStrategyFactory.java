/*
 * Singleton factory that creates a new PreviewCachingStrategy on each create call, pairing the
 * given CoverGridView with the field-injected FolioPreviewProvider.
 */
package com.nordetra.limitd.library;

import com.nordetra.limitd.library.preview.FolioPreviewProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PreviewCachingStrategyFactory {
    @Inject FolioPreviewProvider _folioPreviewProvider;

    public PreviewCachingStrategy create(CoverGridView coverGrid) {
        return new PreviewCachingStrategy(coverGrid, _folioPreviewProvider);
    }

    @Inject public PreviewCachingStrategyFactory() {
    }
}
