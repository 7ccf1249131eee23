/*
 * Lets the Dagger object graph build and inject AuthenticationApi. attach looks up the
 * AuthenticationProvider binding and a members injector for JsApiService. getDependencies reports
 * both, and get constructs the object with the provider, then injects the superclass members.
 * attach has to run first, because get and injectMembers use the bindings it stores.
 */
package com.nordetra.limitd.jsapi;

import com.nordetra.limitd.auth.AuthenticationProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A <a href="http://code.google.com/p/dagger/">Dagger</a> adapter for the {@link com.nordetra.limitd.jsapi.AuthenticationApi} class.
 */
public final class AuthenticationApi$$InjectAdapter extends Binding<AuthenticationApi> implements Provider<AuthenticationApi>, MembersInjector<AuthenticationApi> {
    private Binding<AuthenticationProvider> authenticationProvider;
    private Binding<JsApiService> supertype;

    public AuthenticationApi$$InjectAdapter() {
        // The true flag makes the binding a singleton, which matches the @Singleton annotation on
        // AuthenticationApi.
        super("com.nordetra.limitd.jsapi.AuthenticationApi", "members/com.nordetra.limitd.jsapi.AuthenticationApi", true, AuthenticationApi.class);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("com.nordetra.limitd.auth.AuthenticationProvider", AuthenticationApi.class);
        // The members/ prefix requests a members injector rather than a provider, so inherited
        // fields are filled without creating another JsApiService.
        supertype = (Binding<JsApiService>) linker.requestBinding("members/com.nordetra.limitd.jsapi.JsApiService", AuthenticationApi.class, false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(authenticationProvider);
        injectMembersBindings.add(supertype);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AuthenticationApi get() {
        // The provider is resolved and passed to the constructor before members are injected; the
        // same order as the other adapters.
        AuthenticationApi result = new AuthenticationApi(authenticationProvider.get());
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(AuthenticationApi object) {
        supertype.injectMembers(object);
    }

}
