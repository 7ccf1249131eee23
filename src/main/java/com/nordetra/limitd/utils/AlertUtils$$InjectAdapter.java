/*
 * Dagger binding that supplies AlertUtils through field injection. attach resolves the
 * PreferencesService, NetworkUtils and ThreadUtils bindings. get calls the empty constructor and
 * then injectMembers, which assigns the three package-visible fields, so an instance returned by
 * get is fully populated. injectMembers can also fill an AlertUtils created elsewhere, and attach
 * must precede both.
 */
package com.nordetra.limitd.utils;

import com.nordetra.limitd.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} and {@code dagger.MembersInjector}
 * for {@link AlertUtils} that uses {@code @Inject} field annotations.
 */
public final class AlertUtils$$InjectAdapter extends Binding<AlertUtils> implements Provider<AlertUtils>, MembersInjector<AlertUtils> {
  private Binding<PreferencesService> _preferencesService;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<ThreadUtils> _threadUtils;

  public AlertUtils$$InjectAdapter() {
    super("com.nordetra.limitd.utils.AlertUtils", "members/com.nordetra.limitd.utils.AlertUtils", true, AlertUtils.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    _preferencesService = (Binding<PreferencesService>) linker.requestBinding("com.nordetra.limitd.utils.PreferencesService", AlertUtils.class);
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.nordetra.limitd.utils.NetworkUtils", AlertUtils.class);
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.nordetra.limitd.utils.concurrent.ThreadUtils", AlertUtils.class);
  }

  @Override public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> dependencies) {
    // Listed under dependencies rather than injectableBindings because they are set on fields
    // after construction, not passed to the constructor.
    dependencies.add(_preferencesService);
    dependencies.add(_networkUtils);
    dependencies.add(_threadUtils);
  }

  @Override public AlertUtils get() {
    AlertUtils result = new AlertUtils();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(AlertUtils object) {
    // Assigns directly to the fields, which works because this class is in the same package as
    // AlertUtils.
    object._preferencesService = _preferencesService.get();
    object._networkUtils = _networkUtils.get();
    object._threadUtils = _threadUtils.get();
  }
}
