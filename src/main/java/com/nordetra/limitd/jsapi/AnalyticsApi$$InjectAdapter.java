/*
 * Lets the Dagger object graph build and inject AnalyticsApi. attach looks up a binding for the
 * TrackerService dependency and a members injector for the JsApiService superclass.
 * getDependencies reports both to the graph, and get builds the object, then fills in the
 * superclass members. attach must run before get or injectMembers, because both read the bindings
 * it stores.
 */
package com.nordetra.limitd.jsapi;

import com.nordetra.limitd.analytics.TrackerService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A <a href="http://code.google.com/p/dagger/">Dagger</a> adapter for the {@link com.nordetra.limitd.jsapi.AnalyticsApi} class.
 */
public final class AnalyticsApi$$InjectAdapter extends Binding<AnalyticsApi> implements Provider<AnalyticsApi>, MembersInjector<AnalyticsApi> {
    private Binding<TrackerService> trackerService;
    private Binding<JsApiService> supertype;

    public AnalyticsApi$$InjectAdapter() {
        // The true flag makes the binding a singleton, which matches the @Singleton annotation on
        // AnalyticsApi.
        super("com.nordetra.limitd.jsapi.AnalyticsApi", "members/com.nordetra.limitd.jsapi.AnalyticsApi", true, AnalyticsApi.class);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        trackerService = (Binding<TrackerService>) linker.requestBinding("com.nordetra.limitd.analytics.TrackerService", AnalyticsApi.class);
        // The members/ key asks for a members injector rather than a provider, so the superclass's
        // injected fields can be filled on an object that already exists.
        supertype = (Binding<JsApiService>) linker.requestBinding("members/com.nordetra.limitd.jsapi.JsApiService", AnalyticsApi.class, false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(trackerService);
        injectMembersBindings.add(supertype);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AnalyticsApi get() {
        // The constructor gets its dependency first; superclass members are injected only after
        // the object exists.
        AnalyticsApi result = new AnalyticsApi(trackerService.get());
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(AnalyticsApi object) {
        supertype.injectMembers(object);
    }

}
