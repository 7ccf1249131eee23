/*
 * A singleton with an empty injectable constructor and a statically injected SignalFactory.
 */
package com.nordetra.limitd.image;

import com.nordetra.limitd.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BitmapFactory {
    @Inject static SignalFactory _signalFactory;

    @Inject
    public BitmapFactory() {
    }
}
