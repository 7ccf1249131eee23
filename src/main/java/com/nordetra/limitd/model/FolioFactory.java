/*
 * Declares an injectable singleton whose constructor is empty and which holds no state.
 */
package com.nordetra.limitd.model;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioFactory {
    @Inject
    public FolioFactory() {
    }
}
