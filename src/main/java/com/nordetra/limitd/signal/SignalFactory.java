/*
 * Makes signals. Each SignalImpl keeps an ordered map from handler to a once flag, and its owner
 * keeps the SignalImpl for dispatching while subscribers see only the Signal interface.
 */
package com.nordetra.limitd.signal;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory {
    @Inject
    public SignalFactory() {
    }

    public <T> SignalImpl<T> createSignal() {
        return new SignalImpl<T>();
    }

    /**
     * Handlers run in the order they were added, on the dispatching thread.
     */
    public static class SignalImpl<T> implements Signal<T> {
        // The value tells whether the handler is called once only.
        private final Map<Handler<T>, Boolean> _handlers = new LinkedHashMap<Handler<T>, Boolean>();

        @Override
        public synchronized void add(Handler<T> handler) {
            // Adding a handler that is already present only resets its once flag; the handler
            // keeps its first position in the order.
            _handlers.put(handler, false);
        }

        @Override
        public synchronized void addOnce(Handler<T> handler) {
            _handlers.put(handler, true);
        }

        @Override
        public synchronized void remove(Handler<T> handler) {
            _handlers.remove(handler);
        }

        public void dispatch(T data) {
            Map<Handler<T>, Boolean> handlers;
            synchronized (this) {
                // Copies the handlers and drops the once-only ones under the lock, then calls them
                // outside it. A handler may therefore add or remove handlers without affecting
                // this dispatch, and other threads are not blocked while handlers run.
                handlers = new LinkedHashMap<Handler<T>, Boolean>(_handlers);
                for (Map.Entry<Handler<T>, Boolean> entry : handlers.entrySet()) {
                    if (entry.getValue()) {
                        _handlers.remove(entry.getKey());
                    }
                }
            }
            for (Handler<T> handler : handlers.keySet()) {
                handler.onDispatch(data);
            }
        }
    }
}
