/*
 * Builds ContentFactory instances and fills their fields for Dagger's runtime graph. attach looks
 * up one binding for each injected dependency, and getDependencies reports all of them to the
 * graph as member-injection dependencies. get creates an instance with the no-argument
 * constructor, then hands it to injectMembers, which copies each binding's value into the matching
 * field. attach must run before get or injectMembers, because both read the binding fields that
 * attach assigns.
 */
package com.nordetra.limitd.content;

import com.nordetra.limitd.folioview.controller.FolioViewUtils;
import com.nordetra.limitd.folioview.model.FolioViewModel;
import com.nordetra.limitd.image.BitmapFactory;
import com.nordetra.limitd.pdf.PdfManager;
import com.nordetra.limitd.signal.SignalFactory;
import com.nordetra.limitd.utils.ActivityLifecycleService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Serves as both the provider and the members injector for ContentFactory, so one object answers
 * requests for a new instance and for field injection of an existing one.
 */
public final class ContentFactory$$InjectAdapter extends Binding<ContentFactory> implements Provider<ContentFactory>, MembersInjector<ContentFactory> {
    private Binding<RendererFactory> _rendererFactory;
    private Binding<FolioViewUtils> _folioViewUtils;
    private Binding<BitmapFactory> _bitmapFactory;
    private Binding<PdfManager> _pdfManager;
    private Binding<FolioViewModel> _folioViewModel;
    private Binding<SignalFactory> _signalFactory;
    private Binding<ActivityLifecycleService> _activityLifecycleService;

    public ContentFactory$$InjectAdapter() {
        // Passes the provider key, the members key, true to mark the binding as a singleton, and
        // ContentFactory as the class that requires it. The true flag matches the @Singleton
        // annotation on ContentFactory.
        super("com.nordetra.limitd.content.ContentFactory", "members/com.nordetra.limitd.content.ContentFactory", true, ContentFactory.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        // Each key is the dependency's fully qualified class name, and ContentFactory is recorded
        // as the requester of each one.
        _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("com.nordetra.limitd.content.RendererFactory", ContentFactory.class);
        _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("com.nordetra.limitd.folioview.controller.FolioViewUtils", ContentFactory.class);
        _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("com.nordetra.limitd.image.BitmapFactory", ContentFactory.class);
        _pdfManager = (Binding<PdfManager>) linker.requestBinding("com.nordetra.limitd.pdf.PdfManager", ContentFactory.class);
        _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.nordetra.limitd.folioview.model.FolioViewModel", ContentFactory.class);
        _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.nordetra.limitd.signal.SignalFactory", ContentFactory.class);
        _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("com.nordetra.limitd.utils.ActivityLifecycleService", ContentFactory.class);
    }

    /**
     * Used internally to collect dependencies for bindings/providers
     * that are needed to inject this binding's target.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All seven go into the members set and none into the get set, because the constructor
        // takes no arguments and every dependency arrives through a field.
        injectMembersBindings.add(_rendererFactory);
        injectMembersBindings.add(_folioViewUtils);
        injectMembersBindings.add(_bitmapFactory);
        injectMembersBindings.add(_pdfManager);
        injectMembersBindings.add(_folioViewModel);
        injectMembersBindings.add(_signalFactory);
        injectMembersBindings.add(_activityLifecycleService);
    }

    /**
     * Returns the fully injected instance of the bound class.
     */
    @Override
    public ContentFactory get() {
        // Construction is followed at once by field injection, so the returned object has every
        // field set.
        ContentFactory result = new ContentFactory();
        injectMembers(result);
        return result;
    }

    /**
     * Injects the {@code @Inject} annotated fields in the given instance.
     */
    @Override
    public void injectMembers(ContentFactory object) {
        // Each value is fetched from its binding at injection time rather than cached in this
        // adapter; the field order follows attach.
        object._rendererFactory = _rendererFactory.get();
        object._folioViewUtils = _folioViewUtils.get();
        object._bitmapFactory = _bitmapFactory.get();
        object._pdfManager = _pdfManager.get();
        object._folioViewModel = _folioViewModel.get();
        object._signalFactory = _signalFactory.get();
        object._activityLifecycleService = _activityLifecycleService.get();
    }
}
