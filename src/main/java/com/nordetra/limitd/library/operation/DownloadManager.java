/*
 * Declares an empty public interface with no methods.
 */
package com.nordetra.limitd.library.operation;

public interface DownloadManager {
}
