package com.nordetra.limitd.library.operation;

import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.utils.ModificationKey;
import com.nordetra.limitd.utils.concurrent.BackgroundExecutor;

// SKELETON (issue 5): start registers with the owner, runs doWork on the executor, then
// operationComplete and the removed signal.
public abstract class Operation<T> {
    public static class DoubleStartException extends Exception {
    }

    protected Operation(OperationOwner owner, boolean isStateChanging) {
    }

    protected abstract T doWork() throws Exception;

    public String getId() {
        return null;
    }

    public boolean isStateChanging() {
        return false;
    }

    public void provideKey(ModificationKey key) {
    }

    protected ModificationKey getKey() {
        return null;
    }

    public void start(BackgroundExecutor executor) throws DoubleStartException {
    }

    public void cancel() {
    }

    public boolean isCancelled() {
        return false;
    }

    public Signal<Operation<T>> getRemovedSignal() {
        return null;
    }
}
