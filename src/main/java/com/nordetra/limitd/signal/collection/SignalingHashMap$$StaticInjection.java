/*
 * Sets SignalingHashMap's static signal factory through Dagger: attach requests the SignalFactory
 * binding from the linker, and inject assigns its value to the static field, so attach has to come
 * before inject.
 */
package com.nordetra.limitd.signal.collection;

import com.nordetra.limitd.signal.SignalFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

/**
 * Injects static fields in {@link com.nordetra.limitd.signal.collection.SignalingHashMap}
 * using {@code @Inject} annotations.
 */
public final class SignalingHashMap$$StaticInjection extends StaticInjection {

    private Binding<SignalFactory> _signalFactory;

  @Override
  public void attach(Linker linker) {
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.nordetra.limitd.signal.SignalFactory", SignalingHashMap.class);
  }

  @Override
  public void inject() {
    SignalingHashMap._signalFactory = _signalFactory.get();
  }
}
