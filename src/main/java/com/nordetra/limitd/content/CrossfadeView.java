package com.nordetra.limitd.content;

import android.content.Context;
import android.widget.FrameLayout;

import com.nordetra.limitd.content.delegates.IContentLifecycle;
import com.nordetra.limitd.signal.SignalFactory;

// SKELETON (issue 6)
public class CrossfadeView extends FrameLayout implements IContent {
    public CrossfadeView(Context context, LoadPriority.ContentType contentType, AssetView background, AssetView foreground,
            AssetView viewport, SignalFactory signalFactory, int duration) {
        super(context);
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return null;
    }
}
