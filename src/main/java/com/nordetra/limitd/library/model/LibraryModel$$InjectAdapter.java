/*
 * Dagger binding that constructs LibraryModel and fills its seven injected fields. attach resolves
 * every dependency from the linker by key. get passes the SignalFactory and AuthenticationProvider
 * bindings to the constructor and then calls injectMembers for the field bindings. The constructor
 * therefore runs before any field is set and cannot use those fields. attach must come before get
 * and injectMembers, because both dereference the resolved bindings.
 */
package com.nordetra.limitd.library.model;

import com.nordetra.limitd.auth.AuthenticationProvider;
import com.nordetra.limitd.configuration.SettingsService;
import com.nordetra.limitd.library.operation.OperationFactory;
import com.nordetra.limitd.model.FolioFactory;
import com.nordetra.limitd.persistence.PersistenceManager;
import com.nordetra.limitd.signal.SignalFactory;
import com.nordetra.limitd.utils.AssetUtils;
import com.nordetra.limitd.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LibraryModel$$InjectAdapter extends Binding<LibraryModel> implements MembersInjector<LibraryModel>, Provider<LibraryModel> {
  /**
   * Two bindings feed the constructor arguments; the remaining seven feed fields in injectMembers.
   */
  private Binding<AuthenticationProvider> authenticationProviderParameterBinding;
  private Binding<SignalFactory> signalFactoryParameterBinding;
  private Binding<PersistenceManager> persistenceManagerBinding;
  private Binding<OperationFactory> operationFactoryBinding;
  private Binding<BackgroundExecutor> executorBinding;
  /**
   * SignalFactory is requested twice under the same key: once here for the _signalFactory field
   * and once as a constructor argument through signalFactoryParameterBinding.
   */
  private Binding<SignalFactory> signalFactoryBinding;
  private Binding<FolioFactory> folioFactoryBinding;
  private Binding<AssetUtils> assetUtilsBinding;
  private Binding<SettingsService> settingsServiceBinding;

  public LibraryModel$$InjectAdapter() {
    // Keys are the class name for provision and a members/ prefix for member injection; true marks
    // the binding singleton, in line with LibraryModel's @Singleton.
    super("com.nordetra.limitd.library.model.LibraryModel", "members/com.nordetra.limitd.library.model.LibraryModel", true, LibraryModel.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    signalFactoryParameterBinding = (Binding<SignalFactory>) linker.requestBinding("com.nordetra.limitd.signal.SignalFactory", LibraryModel.class);
    authenticationProviderParameterBinding = (Binding<AuthenticationProvider>) linker.requestBinding("com.nordetra.limitd.auth.AuthenticationProvider", LibraryModel.class);
    persistenceManagerBinding = (Binding<PersistenceManager>) linker.requestBinding("com.nordetra.limitd.persistence.PersistenceManager", LibraryModel.class);
    operationFactoryBinding = (Binding<OperationFactory>) linker.requestBinding("com.nordetra.limitd.library.operation.OperationFactory", LibraryModel.class);
    executorBinding = (Binding<BackgroundExecutor>) linker.requestBinding("com.nordetra.limitd.utils.concurrent.BackgroundExecutor", LibraryModel.class);
    signalFactoryBinding = (Binding<SignalFactory>) linker.requestBinding("com.nordetra.limitd.signal.SignalFactory", LibraryModel.class);
    folioFactoryBinding = (Binding<FolioFactory>) linker.requestBinding("com.nordetra.limitd.model.FolioFactory", LibraryModel.class);
    assetUtilsBinding = (Binding<AssetUtils>) linker.requestBinding("com.nordetra.limitd.utils.AssetUtils", LibraryModel.class);
    settingsServiceBinding = (Binding<SettingsService>) linker.requestBinding("com.nordetra.limitd.configuration.SettingsService", LibraryModel.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings lists what get needs for the constructor, and injectMembersBindings lists what
    // injectMembers needs for fields, so the linker tracks the two sets separately.
    getBindings.add(signalFactoryParameterBinding);
    getBindings.add(authenticationProviderParameterBinding);
    injectMembersBindings.add(persistenceManagerBinding);
    injectMembersBindings.add(operationFactoryBinding);
    injectMembersBindings.add(executorBinding);
    injectMembersBindings.add(signalFactoryBinding);
    injectMembersBindings.add(folioFactoryBinding);
    injectMembersBindings.add(assetUtilsBinding);
    injectMembersBindings.add(settingsServiceBinding);
  }

  @Override
  public LibraryModel get() {
    // The constructor registers its handler with the authentication provider right away, so the
    // object already listens for sign-in changes before its fields are filled.
    LibraryModel result = new LibraryModel(signalFactoryParameterBinding.get(), authenticationProviderParameterBinding.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LibraryModel object) {
    // Assignments go straight into LibraryModel's package-private fields, which is why the adapter
    // sits in the same package.
    object._persistenceManager = persistenceManagerBinding.get();
    object._operationFactory = operationFactoryBinding.get();
    object._executor = executorBinding.get();
    object._signalFactory = signalFactoryBinding.get();
    object._folioFactory = folioFactoryBinding.get();
    object._assetUtils = assetUtilsBinding.get();
    object._settingsService = settingsServiceBinding.get();
  }
}
