/*
 * Stacks up to three AssetViews in a FrameLayout, background first, so later layers draw on top. A
 * handler on the foreground's ready signal copies the foreground's state into this view's own
 * delegate. The same handler hides the background once the foreground reaches READY.
 */
package com.nordetra.limitd.content;

import android.content.Context;
import android.widget.FrameLayout;

import com.nordetra.limitd.content.delegates.ContentLifecycleDelegate;
import com.nordetra.limitd.content.delegates.IContentLifecycle;
import com.nordetra.limitd.content.delegates.IContentLifecycle.ReadyState;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.SignalFactory;

/**
 * Layers a background (such as a browse thumbnail), a foreground and a viewport view. It takes the
 * foreground's ready state; once the foreground is READY the background is hidden.
 */
public class CrossfadeView extends FrameLayout implements IContent {
    private final ContentLifecycleDelegate _lifecycleDelegate;

    public CrossfadeView(Context context, LoadPriority.ContentType contentType, final AssetView background, final AssetView foreground,
            AssetView viewport, SignalFactory signalFactory, int duration) {
        super(context);
        _lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory);
        for (AssetView layer : new AssetView[] { background, foreground, viewport }) {
            // Null background or viewport layers are simply skipped. The foreground is needed,
            // since its delegate is read below.
            if (layer != null) {
                addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }

        Signal.Handler<IContent> foregroundHandler = new Signal.Handler<IContent>() {
            @Override
            public void onDispatch(IContent content) {
                ReadyState readyState = foreground.getLifecycleDelegate().getReadyState();
                if (readyState == ReadyState.READY && background != null) {
                    // GONE removes the background from layout and drawing; nothing here shows it
                    // again if the foreground later leaves READY.
                    background.setVisibility(GONE);
                }
                _lifecycleDelegate.setReadyState(readyState);
            }
        };
        foreground.getLifecycleDelegate().addReadyToDisplayHandler(foregroundHandler);
        // One direct call picks up the foreground's current state, which may already be LOADING or
        // READY before the handler was added.
        foregroundHandler.onDispatch(foreground);
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycleDelegate;
    }
}
