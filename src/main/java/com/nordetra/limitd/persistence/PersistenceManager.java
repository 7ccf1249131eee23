/*
 * Declares an injectable singleton that has an empty constructor and keeps no state.
 */
package com.nordetra.limitd.persistence;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PersistenceManager {
    @Inject
    public PersistenceManager() {
    }
}
