/*
 * Declares a class whose only member is a statically injected SignalFactory.
 */
package com.nordetra.limitd.pdf;

import com.nordetra.limitd.signal.SignalFactory;

import javax.inject.Inject;

public class MuPdfLibrary {
    @Inject static SignalFactory _signalFactory;
}
