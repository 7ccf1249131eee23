/*
 * Dagger binding that builds a SignalingHashMap with its no-argument constructor; it requests
 * nothing from the linker because the class receives its signal factory through a static field.
 */
package com.nordetra.limitd.signal.collection;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} for {@link
 * SignalingHashMap}.
 */
public final class SignalingHashMap$$InjectAdapter extends Binding<SignalingHashMap>
        implements Provider<SignalingHashMap> {

  public SignalingHashMap$$InjectAdapter() {
    super("com.nordetra.limitd.signal.collection.SignalingHashMap<K, V>", "members/com.nordetra.limitd.signal.collection.SignalingHashMap", false, SignalingHashMap.class);
  }

  @Override
  public SignalingHashMap get() {
    SignalingHashMap result = new SignalingHashMap();
    return result;
  }

}
