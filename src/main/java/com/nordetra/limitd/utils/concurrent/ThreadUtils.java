/*
 * Tells whether the caller is on the main thread, posts work to that thread, and builds thread
 * factories that give threads numbered names.
 */
package com.nordetra.limitd.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils {
    private final Handler _mainHandler = new Handler(Looper.getMainLooper());

    @Inject
    public ThreadUtils() {
    }

    public boolean isMainThread() {
        // A thread without a looper has a null myLooper, so this gives false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Posts the runnable to the main looper.
     */
    public void runOnUiThread(Runnable runnable) {
        // Always queues the runnable, even when called on the main thread, so it runs after the
        // current message rather than inline.
        _mainHandler.post(runnable);
    }

    /**
     * Threads are named "name-1", "name-2", ...
     */
    public static ThreadFactory getNamedThreadFactory(final String name) {
        // Each factory has its own counter, and incrementAndGet makes the first thread's name end
        // in -1.
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, name + "-" + count.incrementAndGet());
            }
        };
    }
}
