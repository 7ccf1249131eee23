/*
 * Declares a class whose only member is a statically injected SignalFactory.
 */
package com.nordetra.limitd.library.operation;

import com.nordetra.limitd.signal.SignalFactory;

import javax.inject.Inject;

public class BaseSectionDownload {
    @Inject static SignalFactory _signalFactory;
}
