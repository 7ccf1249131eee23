/*
 * An injectable wrapper that submits runnables to the shared scheduled executor.
 */
package com.nordetra.limitd.utils.concurrent;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs background tasks on the application's scheduled executor.
 */
@Singleton
public class BackgroundExecutor {
    private final ScheduledExecutorService _executor;

    @Inject
    public BackgroundExecutor(ScheduledExecutorService executor) {
        _executor = executor;
    }

    public Future<?> execute(Runnable task) {
        // An exception thrown by the task is captured in the returned Future and rethrown only by
        // its get.
        return _executor.submit(task);
    }
}
