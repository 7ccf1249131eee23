/*
 * Dagger binding that supplies SignalingArrayList instances by calling its no-argument
 * constructor; it requests nothing from the linker, because the signal factory reaches the class
 * through its static field instead.
 */
package com.nordetra.limitd.signal.collection;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} for {@link
 * SignalingArrayList}.
 */
public final class SignalingArrayList$$InjectAdapter extends Binding<SignalingArrayList>
        implements Provider<SignalingArrayList> {

  public SignalingArrayList$$InjectAdapter() {
    super("com.nordetra.limitd.signal.collection.SignalingArrayList<E>", "members/com.nordetra.limitd.signal.collection.SignalingArrayList", false, SignalingArrayList.class);
  }

  @Override
  public SignalingArrayList get() {
    SignalingArrayList result = new SignalingArrayList();
    return result;
  }

}
