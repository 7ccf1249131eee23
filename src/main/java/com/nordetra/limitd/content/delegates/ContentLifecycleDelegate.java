/*
 * Holds one state value and a signal created by the factory. setReadyState dispatches the owning
 * content only when the value actually changes, so setting the same state again is silent.
 * Handlers receive the content, not the new state, and read the state back through getReadyState.
 */
package com.nordetra.limitd.content.delegates;

import com.nordetra.limitd.content.IContent;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.SignalFactory;

/**
 * The ready state of one content view; each change of state is dispatched to the ready-to-display
 * handlers with the view.
 */
public class ContentLifecycleDelegate implements IContentLifecycle {
    private final IContent _content;
    private final SignalFactory.SignalImpl<IContent> _readyToDisplaySignal;
    /**
     * The field is volatile so that a state written on one thread is visible to readers on
     * another; it starts as NOT_READY.
     */
    private volatile ReadyState _readyState = ReadyState.NOT_READY;

    public ContentLifecycleDelegate(IContent content, SignalFactory signalFactory) {
        _content = content;
        _readyToDisplaySignal = signalFactory.createSignal();
    }

    @Override
    public ReadyState getReadyState() {
        return _readyState;
    }

    public void setReadyState(ReadyState readyState) {
        if (_readyState != readyState) {
            _readyState = readyState;
            // The field is written before dispatch, so a handler calling getReadyState sees the
            // new value.
            _readyToDisplaySignal.dispatch(_content);
        }
    }

    @Override
    public void addReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readyToDisplaySignal.add(handler);
    }

    @Override
    public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readyToDisplaySignal.remove(handler);
    }
}
