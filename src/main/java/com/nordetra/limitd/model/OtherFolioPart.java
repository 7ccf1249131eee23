/*
 * Declares a class whose only member is a statically injected SignalFactory.
 */
package com.nordetra.limitd.model;

import com.nordetra.limitd.signal.SignalFactory;

import javax.inject.Inject;

public class OtherFolioPart {
    @Inject static SignalFactory _signalFactory;
}
