package com.nordetra.limitd.content;

import android.content.Context;
import android.widget.ImageView;

import com.nordetra.limitd.foliomodel.Asset;
import com.nordetra.limitd.signal.SignalFactory;

// SKELETON (issue 6)
public class AssetView extends ImageView {
    public AssetView(Context context, Asset asset, RendererFactory.Renderer renderer, LoadPriority.ContentType contentType, SignalFactory signalFactory) {
        super(context);
    }
}
