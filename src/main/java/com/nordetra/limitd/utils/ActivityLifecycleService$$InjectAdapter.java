/*
 * Dagger binding that builds ActivityLifecycleService through its two-argument constructor. attach
 * resolves the MainApplication and SignalFactory bindings, getDependencies reports them, and get
 * reads both and calls the constructor, so attach must run before get.
 */
package com.nordetra.limitd.utils;

import com.nordetra.limitd.MainApplication;
import com.nordetra.limitd.signal.SignalFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} for {@link
 * ActivityLifecycleService} that uses {@code @Inject} annotations
 * for constructor parameters.
 */
public final class ActivityLifecycleService$$InjectAdapter extends Binding<ActivityLifecycleService>
        implements Provider<ActivityLifecycleService> {

    private Binding<MainApplication> app;
    private Binding<SignalFactory> signalFactory;

  public ActivityLifecycleService$$InjectAdapter() {
    // The true flag lines up with the @Singleton annotation on ActivityLifecycleService; the
    // collection adapters, whose classes lack that annotation, pass false.
    super("com.nordetra.limitd.utils.ActivityLifecycleService", "members/com.nordetra.limitd.utils.ActivityLifecycleService", true, ActivityLifecycleService.class);
  }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        app = (Binding<MainApplication>) linker.requestBinding("com.nordetra.limitd.MainApplication", ActivityLifecycleService.class);
        signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.nordetra.limitd.signal.SignalFactory", ActivityLifecycleService.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> dependencies) {
        // These go into injectableBindings rather than dependencies because they are constructor
        // arguments, whereas AlertUtils, whose bindings are fields, lists them under dependencies.
        injectableBindings.add(app);
        injectableBindings.add(signalFactory);
    }

    @Override
  public ActivityLifecycleService get() {
    ActivityLifecycleService result = new ActivityLifecycleService(app.get(), signalFactory.get());
    return result;
  }

}
