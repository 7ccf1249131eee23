/*
 * Turns a tile's content asset into a view that can be displayed, choosing the view by the asset's
 * runtime type. contentForTile sends raster, PDF and HTML assets to one helper each. Raster and
 * PDF assets become a CrossfadeView that combines an optional thumbnail AssetView with
 * higher-detail AssetViews, while an HTML asset becomes an HtmlAssetView. Renderers come from the
 * injected RendererFactory, and every view built receives the injected SignalFactory.
 */
package com.nordetra.limitd.content;

import android.content.Context;

import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;
import com.nordetra.limitd.foliomodel.HtmlAsset;
import com.nordetra.limitd.foliomodel.PdfAsset;
import com.nordetra.limitd.foliomodel.RasterAsset;
import com.nordetra.limitd.foliomodel.Tile;
import com.nordetra.limitd.folioview.controller.FolioViewUtils;
import com.nordetra.limitd.folioview.model.FolioViewModel;
import com.nordetra.limitd.image.BitmapFactory;
import com.nordetra.limitd.model.Article;
import com.nordetra.limitd.pdf.PdfManager;
import com.nordetra.limitd.signal.SignalFactory;
import com.nordetra.limitd.utils.ActivityLifecycleService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * As a singleton, one factory is shared through the dependency graph; its fields are set by the
 * inject adapter after construction, not by this empty constructor.
 */
@Singleton
public class ContentFactory {
    @Inject RendererFactory _rendererFactory;
    @Inject FolioViewUtils _folioViewUtils;
    @Inject BitmapFactory _bitmapFactory;
    @Inject PdfManager _pdfManager;
    @Inject FolioViewModel _folioViewModel;
    @Inject SignalFactory _signalFactory;
    @Inject ActivityLifecycleService _activityLifecycleService;

    @Inject
    public ContentFactory() {
    }


    /**
     * Returns null when tile is null or when tile.content is none of the three handled asset
     * types, so callers must handle a null result.
     */
    public IContent contentForTile(Article article, Tile tile, Context context) {
        IContent content = null;

        if (tile != null) {
            // Only a RasterAsset thumbnail is kept; any other thumbnail type is dropped, and the
            // view is built as if the tile had no thumbnail.
            RasterAsset browseThumbnail = (tile.browseThumbnail instanceof RasterAsset) ? (RasterAsset) tile.browseThumbnail : null;

            if (tile.content instanceof RasterAsset) {
                RasterAsset asset = (RasterAsset) tile.content;
                content = contentForRasterAsset(article, asset, browseThumbnail, context);
            } else if (tile.content instanceof PdfAsset) {
                PdfAsset pdfAsset = (PdfAsset) tile.content;
                content = contentForPdfAsset(article, pdfAsset, browseThumbnail, context);
            } else if (tile.content instanceof HtmlAsset) {
                HtmlAsset htmlAsset = (HtmlAsset) tile.content;
                content = contentForHtmlAsset(article, htmlAsset, browseThumbnail, context);
            }
        }

        return content;
    }

    /**
     * The thumbnail loads at background priority and the full image at foreground priority. The
     * third layer is null because a raster tile has no viewport view, and the final -1 is passed
     * unchanged to CrossfadeView.
     */
    private CrossfadeView contentForRasterAsset(Article article, RasterAsset rasterAsset, RasterAsset browseThumbnail, Context context) {
        AssetView thumbnailAssetView = (browseThumbnail == null) ? null : new AssetView(context, browseThumbnail, _rendererFactory.rendererForAsset(article, browseThumbnail), LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);
        AssetView highResImageView = new AssetView(context, rasterAsset, _rendererFactory.rendererForAsset(article, rasterAsset), LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);

        return new CrossfadeView(
                context,
                LoadPriority.ContentType.TILE_BACKGROUND,
                thumbnailAssetView,
                highResImageView,
                null,
                _signalFactory,
                -1
        );
    }

    private CrossfadeView contentForPdfAsset(Article article, PdfAsset pdfAsset, RasterAsset browseThumbnail, Context context) {
        // The thumbnail URI is logged as null when there is no thumbnail; pdfAsset.uri must be
        // non-null here, or toString throws.
        DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", pdfAsset.uri.toString(), (browseThumbnail == null) ? null : browseThumbnail.uri.toString());
        AssetView thumbnailAssetView = (browseThumbnail == null) ? null : new AssetView(context, browseThumbnail, _rendererFactory.rendererForAsset(article, browseThumbnail), LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);

        // The same PDF asset backs two views. They differ in the last renderer flag and in load
        // priority: foreground for this view, viewport for the next.
        AssetView pdfFullView = new AssetView(context, pdfAsset, _rendererFactory.rendererForPdfAsset(article, pdfAsset, false, false), LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);

        AssetView pdfViewportView = new AssetView(context, pdfAsset, _rendererFactory.rendererForPdfAsset(article, pdfAsset, false, true), LoadPriority.ContentType.TILE_VIEWPORT, _signalFactory);

        return new CrossfadeView(
                context,
                LoadPriority.ContentType.TILE_BACKGROUND,
                thumbnailAssetView,
                pdfFullView,
                pdfViewportView,
                _signalFactory,
                -1
        );
    }

    /**
     * The browse thumbnail is accepted but not used, so an HTML tile gets no thumbnail layer.
     * article is dereferenced here, so it must be non-null, unlike the raster and PDF paths where
     * it is only passed on to the renderer factory.
     */
    private IContent contentForHtmlAsset(Article article, HtmlAsset htmlAsset, RasterAsset browseThumbnail, Context context) {
        DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");
        return new HtmlAssetView(context, htmlAsset, LoadPriority.ContentType.TILE_FOREGROUND, article.getAndResetNamedAnchor(),
                article.isTrustedContent(), _signalFactory, _activityLifecycleService);
    }
}
