/*
 * Dagger binding that builds AssetUtils by passing it an Android Context: attach resolves the
 * Context binding, getDependencies reports it as a constructor input, and get reads it and calls
 * the constructor, so attach must come first.
 */
package com.nordetra.limitd.utils;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} for {@link
 * AssetUtils} that uses {@code @Inject} annotations
 * for constructor parameters.
 */
public final class AssetUtils$$InjectAdapter extends Binding<AssetUtils>
        implements Provider<AssetUtils> {

    private Binding<Context> context;

  public AssetUtils$$InjectAdapter() {
    // The true flag lines up with the @Singleton annotation on AssetUtils.
    super("com.nordetra.limitd.utils.AssetUtils", "members/com.nordetra.limitd.utils.AssetUtils", true, AssetUtils.class);
  }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        context = (Binding<Context>) linker.requestBinding("android.content.Context", AssetUtils.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> dependencies) {
        injectableBindings.add(context);
    }

    @Override
  public AssetUtils get() {
    AssetUtils result = new AssetUtils(context.get());
    return result;
  }

}
