package com.nordetra.limitd.content;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nordetra.limitd.MainApplication;
import com.nordetra.limitd.foliomodel.PdfAsset;
import com.nordetra.limitd.foliomodel.RasterAsset;
import com.nordetra.limitd.model.Article;
import com.nordetra.limitd.pdf.PdfManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Gives the renderer of an asset: raster images load through the application's ImageLoader, PDF
 * pages through the PdfManager.
 */
@Singleton
public class RendererFactory {
    /**
     * Renders an asset into a bitmap and hands it to the listener on the main thread.
     */
    public interface Renderer {
        void render(Listener listener);

        interface Listener {
            void onRendered(Bitmap bitmap);
        }
    }

    private final ImageLoader _imageLoader;
    private final PdfManager _pdfManager;

    @Inject
    public RendererFactory(ImageLoader imageLoader, PdfManager pdfManager) {
        _imageLoader = imageLoader;
        _pdfManager = pdfManager;
    }

    public Renderer rendererForAsset(Article article, final RasterAsset asset) {
        // Each render call starts a new load through the loader.
        return new Renderer() {
            @Override
            public void render(final Listener listener) {
                // The loader holds its view only weakly and drops the load unseen once the view is collected, so the
                // view is one of ours that the listener keeps.
                final ImageView target = new ImageView(MainApplication.getAppContext());
                _imageLoader.displayImage(asset.uri.toString(), target, new SimpleImageLoadingListener() {
                    private final ImageView _target = target;

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // Only a completed load reaches the listener. A failed or cancelled load
                        // calls no method here, so onRendered is never called and the view stays
                        // LOADING.
                        listener.onRendered(bitmap);
                    }
                });
            }
        };
    }

    public Renderer rendererForPdfAsset(Article article, final PdfAsset asset, boolean a, boolean viewport) {
        return new Renderer() {
            @Override
            public void render(Listener listener) {
                // The page renders on the calling thread, and the listener is called before render
                // returns.
                listener.onRendered(_pdfManager.renderPage(asset));
            }
        };
    }
}
