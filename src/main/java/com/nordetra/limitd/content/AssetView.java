/*
 * Wraps an ImageView around a renderer. The constructor marks the view LOADING and starts
 * rendering. When the listener receives a bitmap, it shows the bitmap and moves the state to
 * READY, which dispatches to the delegate's handlers.
 */
package com.nordetra.limitd.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nordetra.limitd.content.delegates.ContentLifecycleDelegate;
import com.nordetra.limitd.content.delegates.IContentLifecycle;
import com.nordetra.limitd.content.delegates.IContentLifecycle.ReadyState;
import com.nordetra.limitd.foliomodel.Asset;
import com.nordetra.limitd.signal.SignalFactory;

/**
 * Shows what its renderer gives for the asset; it is loading from creation and READY once shown.
 */
public class AssetView extends ImageView implements IContent {
    private final ContentLifecycleDelegate _lifecycleDelegate;

    public AssetView(Context context, Asset asset, RendererFactory.Renderer renderer, LoadPriority.ContentType contentType, SignalFactory signalFactory) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        _lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory);
        // This is set before render starts, so a renderer that answers synchronously still goes
        // through LOADING then READY, dispatching once for each.
        _lifecycleDelegate.setReadyState(ReadyState.LOADING);
        renderer.render(new RendererFactory.Renderer.Listener() {
            @Override
            public void onRendered(Bitmap bitmap) {
                setImageBitmap(bitmap);
                _lifecycleDelegate.setReadyState(ReadyState.READY);
            }
        });
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycleDelegate;
    }
}
