package com.nordetra.limitd.content;

import android.content.Context;
import android.widget.FrameLayout;

import com.nordetra.limitd.content.delegates.IContentLifecycle;
import com.nordetra.limitd.foliomodel.HtmlAsset;
import com.nordetra.limitd.signal.SignalFactory;
import com.nordetra.limitd.utils.ActivityLifecycleService;

// SKELETON (issue 6)
public class HtmlAssetView extends FrameLayout implements IContent {
    public HtmlAssetView(Context context, HtmlAsset asset, LoadPriority.ContentType contentType, String namedAnchor,
            boolean isTrustedContent, SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService) {
        super(context);
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return null;
    }
}
