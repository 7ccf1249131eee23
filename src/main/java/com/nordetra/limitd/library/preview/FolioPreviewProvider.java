/*
 * Declares an injectable singleton with an empty constructor and no state.
 */
package com.nordetra.limitd.library.preview;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioPreviewProvider {
    @Inject
    public FolioPreviewProvider() {
    }
}
