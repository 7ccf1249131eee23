/*
 * Hosts a JavaScript-enabled WebView in a FrameLayout and reports readiness through a
 * ContentLifecycleDelegate. Three handlers are attached to the shared activity lifecycle signals.
 * Each handler acts only when the signalled activity is this view's own context. The destroy
 * handler removes all three, so the service holds no reference to this view after its activity is
 * gone.
 */
package com.nordetra.limitd.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.nordetra.limitd.content.delegates.ContentLifecycleDelegate;
import com.nordetra.limitd.content.delegates.IContentLifecycle;
import com.nordetra.limitd.content.delegates.IContentLifecycle.ReadyState;
import com.nordetra.limitd.foliomodel.HtmlAsset;
import com.nordetra.limitd.jsapi.ReadingApiMediator;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.SignalFactory;
import com.nordetra.limitd.utils.ActivityLifecycleService;

/**
 * A WebView showing an HTML asset, opened at its named anchor when there is one. Trusted content
 * gets the reading API as its "nativeBridge". READY once the page has loaded; the WebView pauses
 * and resumes with the activity that holds it.
 */
public class HtmlAssetView extends FrameLayout implements IContent {
    private final ContentLifecycleDelegate _lifecycleDelegate;
    private final WebView _webView;
    private final ActivityLifecycleService _activityLifecycleService;

    private final Signal.Handler<Activity> _pausedHandler = new Signal.Handler<Activity>() {
        @Override
        public void onDispatch(Activity activity) {
            // The check matches only when the view was built with the activity itself as its
            // context; with a wrapped context it never matches.
            if (activity == getContext()) {
                _webView.onPause();
            }
        }
    };
    private final Signal.Handler<Activity> _resumedHandler = new Signal.Handler<Activity>() {
        @Override
        public void onDispatch(Activity activity) {
            if (activity == getContext()) {
                _webView.onResume();
            }
        }
    };
    private final Signal.Handler<Activity> _destroyedHandler = new Signal.Handler<Activity>() {
        @Override
        public void onDispatch(Activity activity) {
            if (activity == getContext()) {
                // Removing the handlers on destroy drops the service's references to this view and
                // its WebView.
                _activityLifecycleService.getActivityPausedSignal().remove(_pausedHandler);
                _activityLifecycleService.getActivityResumedSignal().remove(_resumedHandler);
                // Inside the anonymous class, this is the destroyed handler itself, not the view.
                _activityLifecycleService.getActivityDestroyedSignal().remove(this);
            }
        }
    };

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public HtmlAssetView(Context context, HtmlAsset asset, LoadPriority.ContentType contentType, String namedAnchor,
            boolean isTrustedContent, SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService) {
        super(context);
        _activityLifecycleService = activityLifecycleService;
        _lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory);

        _webView = new WebView(context);
        _webView.getSettings().setJavaScriptEnabled(true);
        if (isTrustedContent) {
            // When isTrustedContent is false, JavaScript still runs, but no nativeBridge object is
            // added to the page.
            _webView.addJavascriptInterface(new ReadingApiMediator(_webView), "nativeBridge");
        }
        _webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire more than once, for example on redirects; setReadyState
                // ignores a repeated READY.
                _lifecycleDelegate.setReadyState(ReadyState.READY);
            }
        });
        addView(_webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Handlers are registered before loading starts, so a pause during the load still reaches
        // the WebView.
        _activityLifecycleService.getActivityPausedSignal().add(_pausedHandler);
        _activityLifecycleService.getActivityResumedSignal().add(_resumedHandler);
        _activityLifecycleService.getActivityDestroyedSignal().add(_destroyedHandler);

        // LOADING is dispatched before loadUrl, so it always precedes the READY from
        // onPageFinished.
        _lifecycleDelegate.setReadyState(ReadyState.LOADING);
        _webView.loadUrl(namedAnchor == null ? asset.uri.toString() : asset.uri + "#" + namedAnchor);
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycleDelegate;
    }
}
