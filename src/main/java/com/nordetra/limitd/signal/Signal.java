package com.nordetra.limitd.signal;

/**
 * A typed event that handlers subscribe to; only its owner (through SignalFactory.SignalImpl) dispatches it.
 */
public interface Signal<T> {
    public interface Handler<T> {
        void onDispatch(T data);
    }

    void add(Handler<T> handler);

    /**
     * The handler is called on the next dispatch only, then removed.
     */
    void addOnce(Handler<T> handler);

    void remove(Handler<T> handler);
}
