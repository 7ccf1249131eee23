/*
 * Builds DirectEntitlementService through its five-argument injected constructor for the Dagger
 * object graph. attach resolves one binding per constructor parameter, getDependencies reports all
 * five so the graph can link them, and get pulls an instance from each and passes them to the
 * constructor. attach must therefore run before get. Unlike the parser's adapter, it implements
 * only Provider, so it offers no separate members injection.
 */
package com.nordetra.limitd.entitlement;

import com.nordetra.limitd.configuration.SettingsService;
import com.nordetra.limitd.signal.SignalFactory;
import com.nordetra.limitd.utils.DeviceUtils;
import com.nordetra.limitd.utils.HttpUtils;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DirectEntitlementService$$InjectAdapter extends Binding<DirectEntitlementService> implements Provider<DirectEntitlementService> {
  private Binding<SignalFactory> signalFactory;
  private Binding<HttpUtils> httpUtils;
  private Binding<SettingsService> settingsService;
  private Binding<DeviceUtils> deviceUtils;
  private Binding<DirectEntitlementParser> xmlParser;

  public DirectEntitlementService$$InjectAdapter() {
    super("com.nordetra.limitd.entitlement.DirectEntitlementService", "members/com.nordetra.limitd.entitlement.DirectEntitlementService", true, DirectEntitlementService.class);
  }

  @Override
  public void attach(Linker linker) {
    // Keys are plain class names without the members/ prefix, so each request is for a provided
    // instance rather than a members injector.
    signalFactory = (Binding<SignalFactory>)linker.requestBinding("com.nordetra.limitd.signal.SignalFactory", DirectEntitlementService.class);
    httpUtils = (Binding<HttpUtils>)linker.requestBinding("com.nordetra.limitd.utils.HttpUtils", DirectEntitlementService.class);
    settingsService = (Binding<SettingsService>)linker.requestBinding("com.nordetra.limitd.configuration.SettingsService", DirectEntitlementService.class);
    deviceUtils = (Binding<DeviceUtils>)linker.requestBinding("com.nordetra.limitd.utils.DeviceUtils", DirectEntitlementService.class);
    xmlParser = (Binding<DirectEntitlementParser>)linker.requestBinding("com.nordetra.limitd.entitlement.DirectEntitlementParser", DirectEntitlementService.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into getBindings because get consumes them as constructor arguments;
    // injectMembersBindings stays empty since nothing is injected after construction.
    getBindings.add(signalFactory);
    getBindings.add(httpUtils);
    getBindings.add(settingsService);
    getBindings.add(deviceUtils);
    getBindings.add(xmlParser);
  }

  @Override
  public DirectEntitlementService get() {
    // The argument order must match the constructor's parameter order: signalFactory, httpUtils,
    // settingsService, deviceUtils, xmlParser.
    return new DirectEntitlementService(signalFactory.get(), httpUtils.get(), settingsService.get(), deviceUtils.get(), xmlParser.get());
  }

}
