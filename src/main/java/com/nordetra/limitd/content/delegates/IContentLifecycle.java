package com.nordetra.limitd.content.delegates;

import com.nordetra.limitd.content.IContent;
import com.nordetra.limitd.signal.Signal;

/**
 * The readiness of a piece of content.
 */
public interface IContentLifecycle {
    /**
     * Declared in increasing readiness.
     */
    enum ReadyState { NOT_READY, LOADING, READY }

    ReadyState getReadyState();

    /**
     * In ContentLifecycleDelegate the handlers run on every state change, not only on READY.
     */
    void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

    void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);
}
