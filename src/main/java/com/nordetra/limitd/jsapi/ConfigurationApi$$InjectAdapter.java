/*
 * Lets the Dagger object graph build and inject ConfigurationApi. attach looks up bindings for
 * DeviceUtils and ExternalIntentHandler, plus a members injector for the JsApiService superclass.
 * getDependencies reports the two constructor dependencies separately from the members injector.
 * get constructs the object from both resolved dependencies, then injects inherited members.
 * attach must run before get or injectMembers, because they read the stored bindings.
 */
package com.nordetra.limitd.jsapi;

import com.nordetra.limitd.utils.DeviceUtils;
import com.nordetra.limitd.utils.ExternalIntentHandler;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A <a href="http://code.google.com/p/dagger/">Dagger</a> adapter for the {@link com.nordetra.limitd.jsapi.ConfigurationApi} class.
 */
public final class ConfigurationApi$$InjectAdapter extends Binding<ConfigurationApi> implements Provider<ConfigurationApi>, MembersInjector<ConfigurationApi> {
    private Binding<DeviceUtils> deviceUtils;
    private Binding<ExternalIntentHandler> externalIntentHandler;
    private Binding<JsApiService> supertype;

    public ConfigurationApi$$InjectAdapter() {
        // The false flag leaves the binding unscoped, which matches ConfigurationApi having no
        // @Singleton annotation, so the graph does not keep one shared instance.
        super("com.nordetra.limitd.jsapi.ConfigurationApi", "members/com.nordetra.limitd.jsapi.ConfigurationApi", false, ConfigurationApi.class);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.nordetra.limitd.utils.DeviceUtils", ConfigurationApi.class);
        externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("com.nordetra.limitd.utils.ExternalIntentHandler", ConfigurationApi.class);
        // The members/ key yields an injector for JsApiService's fields, not a way to construct
        // JsApiService.
        supertype = (Binding<JsApiService>) linker.requestBinding("members/com.nordetra.limitd.jsapi.JsApiService", ConfigurationApi.class, false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(deviceUtils);
        getBindings.add(externalIntentHandler);
        injectMembersBindings.add(supertype);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ConfigurationApi get() {
        // The arguments follow the constructor's declared order: DeviceUtils first, then
        // ExternalIntentHandler.
        ConfigurationApi result = new ConfigurationApi(deviceUtils.get(), externalIntentHandler.get());
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(ConfigurationApi object) {
        supertype.injectMembers(object);
    }

}
