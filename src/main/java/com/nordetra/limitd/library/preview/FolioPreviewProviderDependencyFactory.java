/*
 * Declares the public class FolioPreviewProviderDependencyFactory, which has no members at all.
 */
package com.nordetra.limitd.library.preview;

public class FolioPreviewProviderDependencyFactory {
}
