/*
 * Runs one piece of library work once. start lets only the first call through, registers the
 * operation with its owner and runs doWork on the given executor. Whatever doWork does, including
 * throwing, the owner is then told it completed and the removed signal fires, in that order.
 * Cancelling only sets a flag that doWork must check.
 */
package com.nordetra.limitd.library.operation;

import com.nordetra.limitd.debug.log.DpsLog;
import com.nordetra.limitd.debug.log.DpsLogCategory;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.SignalFactory;
import com.nordetra.limitd.utils.ModificationKey;
import com.nordetra.limitd.utils.concurrent.BackgroundExecutor;

import java.util.UUID;

/**
 * A unit of work on the library. Starting it registers it with its owner and runs doWork on the executor;
 * when the work ends the owner is told and the removed signal fires.
 */
public abstract class Operation<T> {
    public static class DoubleStartException extends Exception {
    }

    private final String _id = UUID.randomUUID().toString();
    private final OperationOwner _owner;
    private final boolean _isStateChanging;
    private final SignalFactory.SignalImpl<Operation<T>> _removedSignal = new SignalFactory().createSignal();
    private ModificationKey _key;
    private boolean _started = false;
    /**
     * Marked volatile so that a cancel from another thread is seen by doWork on the executor
     * thread.
     */
    private volatile boolean _cancelled = false;

    protected Operation(OperationOwner owner, boolean isStateChanging) {
        _owner = owner;
        _isStateChanging = isStateChanging;
    }

    /**
     * The operation's work, run on the executor.
     */
    protected abstract T doWork() throws Exception;

    public String getId() {
        return _id;
    }

    public boolean isStateChanging() {
        return _isStateChanging;
    }

    public synchronized void provideKey(ModificationKey key) {
        _key = key;
    }

    protected synchronized ModificationKey getKey() {
        return _key;
    }

    public void start(BackgroundExecutor executor) throws DoubleStartException {
        // The flag is checked and set under the lock, so of two racing calls only one starts and
        // the other gets DoubleStartException.
        synchronized (this) {
            if (_started) {
                throw new DoubleStartException();
            }
            _started = true;
        }
        // The operation is registered before the work is queued, so the owner knows it before
        // operationComplete can arrive.
        _owner.registerOperation(this);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    doWork();
                } catch (Exception e) {
                    // Failures are logged, not rethrown, and do not skip the completion steps
                    // below.
                    DpsLog.e(DpsLogCategory.MODEL, e, "Operation %s failed", Operation.this.getClass().getSimpleName());
                } finally {
                    _owner.operationComplete(Operation.this);
                    _removedSignal.dispatch(Operation.this);
                }
            }
        });
    }

    public void cancel() {
        _cancelled = true;
    }

    public boolean isCancelled() {
        return _cancelled;
    }

    public Signal<Operation<T>> getRemovedSignal() {
        return _removedSignal;
    }
}
