package com.nordetra.limitd.content;

import com.nordetra.limitd.foliomodel.PdfAsset;
import com.nordetra.limitd.foliomodel.RasterAsset;
import com.nordetra.limitd.model.Article;

import javax.inject.Inject;
import javax.inject.Singleton;

// SKELETON (issue 6)
@Singleton
public class RendererFactory {
    /**
     * Renders an asset into a bitmap.
     */
    public interface Renderer {
    }

    @Inject
    public RendererFactory() {
    }

    public Renderer rendererForAsset(Article article, RasterAsset asset) {
        return null;
    }

    public Renderer rendererForPdfAsset(Article article, PdfAsset asset, boolean a, boolean viewport) {
        return null;
    }
}
