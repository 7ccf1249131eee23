/*
 * Implements DownloadManager with a constructor that accepts the application but stores nothing.
 */
package com.nordetra.limitd.library.operation;

import com.nordetra.limitd.MainApplication;

public class StackDownloadManager implements DownloadManager {
    public StackDownloadManager(MainApplication application) {
    }
}
