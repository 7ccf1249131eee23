/*
 * Fills SignalingArrayList's static signal factory field through Dagger: attach asks the linker
 * for the SignalFactory binding, and inject later copies that binding's value into the field, so
 * attach must run first.
 */
package com.nordetra.limitd.signal.collection;

import com.nordetra.limitd.signal.SignalFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

/**
 * Injects static fields in {@link com.nordetra.limitd.signal.collection.SignalingArrayList}
 * using {@code @Inject} annotations.
 */
public final class SignalingArrayList$$StaticInjection extends StaticInjection {

    private Binding<SignalFactory> _signalFactory;

  @Override
  public void attach(Linker linker) {
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.nordetra.limitd.signal.SignalFactory", SignalingArrayList.class);
  }

  @Override
  public void inject() {
    SignalingArrayList._signalFactory = _signalFactory.get();
  }
}
