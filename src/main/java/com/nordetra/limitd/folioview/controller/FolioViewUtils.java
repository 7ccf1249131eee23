/*
 * A singleton with an empty injectable constructor and a statically injected SignalFactory field.
 */
package com.nordetra.limitd.folioview.controller;

import com.nordetra.limitd.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioViewUtils {
    @Inject static SignalFactory _signalFactory;

    @Inject
    public FolioViewUtils() {
    }
}
