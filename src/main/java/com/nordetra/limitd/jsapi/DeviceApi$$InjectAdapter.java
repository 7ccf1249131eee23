/*
 * Lets the Dagger object graph build and inject DeviceApi. attach looks up bindings for
 * DeviceUtils, NetworkUtils and PurchasingServiceFactory, plus a members injector for the
 * JsApiService superclass. getDependencies lists the three constructor dependencies under
 * getBindings and the superclass injector under injectMembersBindings. get resolves all three,
 * constructs the object, then injects the inherited members. attach must run before get, because
 * the bindings it stores start out null.
 */
package com.nordetra.limitd.jsapi;

import com.nordetra.limitd.purchasing.PurchasingServiceFactory;
import com.nordetra.limitd.utils.DeviceUtils;
import com.nordetra.limitd.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A <a href="http://code.google.com/p/dagger/">Dagger</a> adapter for the {@link com.nordetra.limitd.jsapi.DeviceApi} class.
 */
public final class DeviceApi$$InjectAdapter extends Binding<DeviceApi> implements Provider<DeviceApi>, MembersInjector<DeviceApi> {
    private Binding<DeviceUtils> deviceUtils;
    private Binding<NetworkUtils> networkUtils;
    private Binding<PurchasingServiceFactory> purchasingServiceFactory;
    private Binding<JsApiService> supertype;

    public DeviceApi$$InjectAdapter() {
        // The true flag makes the binding a singleton, which matches the @Singleton annotation on
        // DeviceApi.
        super("com.nordetra.limitd.jsapi.DeviceApi", "members/com.nordetra.limitd.jsapi.DeviceApi", true, DeviceApi.class);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.nordetra.limitd.utils.DeviceUtils", DeviceApi.class);
        networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.nordetra.limitd.utils.NetworkUtils", DeviceApi.class);
        purchasingServiceFactory = (Binding<PurchasingServiceFactory>) linker.requestBinding("com.nordetra.limitd.purchasing.PurchasingServiceFactory", DeviceApi.class);
        // Requests the JsApiService members injector under the members/ key; it is used only
        // through injectMembers below.
        supertype = (Binding<JsApiService>) linker.requestBinding("members/com.nordetra.limitd.jsapi.JsApiService", DeviceApi.class, false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(deviceUtils);
        getBindings.add(networkUtils);
        getBindings.add(purchasingServiceFactory);
        injectMembersBindings.add(supertype);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DeviceApi get() {
        // The arguments follow the constructor's order: DeviceUtils, NetworkUtils, then
        // PurchasingServiceFactory. Reordering them would break the call.
        DeviceApi result = new DeviceApi(deviceUtils.get(), networkUtils.get(), purchasingServiceFactory.get());
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(DeviceApi object) {
        supertype.injectMembers(object);
    }

}
