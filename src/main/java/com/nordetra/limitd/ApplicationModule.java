/*
 * Supplies application-wide objects to a Dagger object graph and declares which classes that graph
 * may members-inject or statically inject. The library flag lets providers go unused without
 * errors. Providers that read _app depend on the MainApplication given to the one-argument
 * constructor. Several singletons are obtained by looking up or injecting objects through the
 * application's own graph, so that graph must already exist when they are first requested. The
 * image-loader provider also initializes the library's global loader, and the executor provider
 * creates a shared thread pool.
 */
package com.nordetra.limitd;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.dps.sdk.ViewerSdkService;
import com.adobe.reader.ARApp;
import com.nordetra.limitd.analytics.AnalyticsAppStartCloseMonitor;
import com.nordetra.limitd.analytics.AnalyticsFolioController;
import com.nordetra.limitd.analytics.AnalyticsOverlayTrackingMonitor;
import com.nordetra.limitd.analytics.OmnitureTracker;
import com.nordetra.limitd.analytics.TrackerService;
import com.nordetra.limitd.analytics.TrackerServiceUtils;
import com.nordetra.limitd.analytics.overlays.OverlayStartTracker;
import com.nordetra.limitd.analytics.overlays.OverlayTracker;
import com.nordetra.limitd.analytics.overlays.VideoOverlayTracker;
import com.nordetra.limitd.auth.AuthProgressDialogFactory;
import com.nordetra.limitd.auth.AuthenticationFragment;
import com.nordetra.limitd.auth.AuthenticationHandler;
import com.nordetra.limitd.auth.AuthenticationHandlerFactory;
import com.nordetra.limitd.auth.AuthenticationProvider;
import com.nordetra.limitd.configuration.SettingsService;
import com.nordetra.limitd.content.AssetView;
import com.nordetra.limitd.content.ContentFactory;
import com.nordetra.limitd.content.CrossfadeView;
import com.nordetra.limitd.content.HtmlAssetView;
import com.nordetra.limitd.content.MediaPlaybackManager;
import com.nordetra.limitd.content.MemoryManager;
import com.nordetra.limitd.content.RendererFactory;
import com.nordetra.limitd.content.delegates.ContentLifecycleDelegateFactory;
import com.nordetra.limitd.content.overlays.AnimatorSetFactory;
import com.nordetra.limitd.content.overlays.BackgroundAudioService;
import com.nordetra.limitd.content.overlays.ButtonOverlayView;
import com.nordetra.limitd.content.overlays.CrossfadeOverlayView;
import com.nordetra.limitd.content.overlays.CustomVideoControls;
import com.nordetra.limitd.content.overlays.CustomVideoView;
import com.nordetra.limitd.content.overlays.FullscreenVideoActivity;
import com.nordetra.limitd.content.overlays.ImageOverlayView;
import com.nordetra.limitd.content.overlays.ImagePanOverlayView;
import com.nordetra.limitd.content.overlays.ImageSequenceOverlayView;
import com.nordetra.limitd.content.overlays.MultiStateOverlayView;
import com.nordetra.limitd.content.overlays.ScrollableFrameOverlayView;
import com.nordetra.limitd.content.overlays.SlideshowAnimator;
import com.nordetra.limitd.content.overlays.VideoOverlayView;
import com.nordetra.limitd.content.overlays.binding.OverlayActionTasks;
import com.nordetra.limitd.content.overlays.binding.OverlayBindingActionService;
import com.nordetra.limitd.content.overlays.web.WebOverlayView;
import com.nordetra.limitd.distribution.DistributionService;
import com.nordetra.limitd.entitlement.DirectEntitlementParser;
import com.nordetra.limitd.entitlement.DirectEntitlementService;
import com.nordetra.limitd.entitlement.EntitlementService;
import com.nordetra.limitd.entitlement.EntitlementXmlParser;
import com.nordetra.limitd.foliomodel.parser.FolioXmlReader;
import com.nordetra.limitd.folioview.FolioActivity;
import com.nordetra.limitd.folioview.controller.ArticleContentViewController;
import com.nordetra.limitd.folioview.controller.ArticleViewController;
import com.nordetra.limitd.folioview.controller.FolioViewController;
import com.nordetra.limitd.folioview.controller.FolioViewUtils;
import com.nordetra.limitd.folioview.controller.NavigationController;
import com.nordetra.limitd.folioview.controller.ViewControllerFactory;
import com.nordetra.limitd.folioview.model.ContentViewModel;
import com.nordetra.limitd.folioview.model.FolioViewModel;
import com.nordetra.limitd.folioview.model.VideoOverlayViewModel;
import com.nordetra.limitd.folioview.toc.TocListAdapter;
import com.nordetra.limitd.folioview.toc.TocListItemView;
import com.nordetra.limitd.folioview.toc.TocListView;
import com.nordetra.limitd.folioview.view.ArticleInfoView;
import com.nordetra.limitd.folioview.view.ScrollView2D;
import com.nordetra.limitd.image.BitmapFactory;
import com.nordetra.limitd.image.BitmapPool;
import com.nordetra.limitd.jsapi.AnalyticsApi;
import com.nordetra.limitd.jsapi.ConfigurationApi;
import com.nordetra.limitd.jsapi.DeviceApi;
import com.nordetra.limitd.jsapi.DialogApi;
import com.nordetra.limitd.jsapi.FolioDataApi;
import com.nordetra.limitd.jsapi.JsApiMediator;
import com.nordetra.limitd.jsapi.LibraryApi;
import com.nordetra.limitd.jsapi.LibraryApiMediator;
import com.nordetra.limitd.jsapi.ReadingApi;
import com.nordetra.limitd.jsapi.ReadingApiMediator;
import com.nordetra.limitd.jsapi.SettingsApi;
import com.nordetra.limitd.jsapi.TransactionApi;
import com.nordetra.limitd.library.CoverGridView;
import com.nordetra.limitd.library.CoverView;
import com.nordetra.limitd.library.EntitlementBannerView;
import com.nordetra.limitd.library.FolioOpenController;
import com.nordetra.limitd.library.HtmlLibraryView;
import com.nordetra.limitd.library.PreviewCachingStrategyFactory;
import com.nordetra.limitd.library.model.LibraryModel;
import com.nordetra.limitd.library.model.LibraryViewModel;
import com.nordetra.limitd.library.operation.ArticleParse;
import com.nordetra.limitd.library.operation.BaseFolioDownload;
import com.nordetra.limitd.library.operation.BaseSectionDownload;
import com.nordetra.limitd.library.operation.DownloadManager;
import com.nordetra.limitd.library.operation.FolioArchive;
import com.nordetra.limitd.library.operation.FolioDownload;
import com.nordetra.limitd.library.operation.FolioParse;
import com.nordetra.limitd.library.operation.FolioPurchase;
import com.nordetra.limitd.library.operation.FolioUpdate;
import com.nordetra.limitd.library.operation.GetFolioInfo;
import com.nordetra.limitd.library.operation.LibraryUpdate;
import com.nordetra.limitd.library.operation.LoadPreview;
import com.nordetra.limitd.library.operation.OperationFactory;
import com.nordetra.limitd.library.operation.OperationManager;
import com.nordetra.limitd.library.operation.PartDownload;
import com.nordetra.limitd.library.operation.PersistenceUtils;
import com.nordetra.limitd.library.operation.RegisterReceipt;
import com.nordetra.limitd.library.operation.SectionDownload;
import com.nordetra.limitd.library.operation.SectionUpdate;
import com.nordetra.limitd.library.operation.SignIn;
import com.nordetra.limitd.library.operation.SignOut;
import com.nordetra.limitd.library.operation.StackDownloadManager;
import com.nordetra.limitd.library.operation.Subscribe;
import com.nordetra.limitd.library.operation.ViewFolio;
import com.nordetra.limitd.library.preview.FolioPreviewProvider;
import com.nordetra.limitd.library.preview.FolioPreviewProviderDependencyFactory;
import com.nordetra.limitd.library.settings.SettingsActivity;
import com.nordetra.limitd.library.settings.SettingsFragment;
import com.nordetra.limitd.library.settings.StorageSelectorFragment;
import com.nordetra.limitd.logging.LoggingService;
import com.nordetra.limitd.model.Article;
import com.nordetra.limitd.model.Folio;
import com.nordetra.limitd.model.FolioFactory;
import com.nordetra.limitd.model.OtherFolioPart;
import com.nordetra.limitd.model.Section;
import com.nordetra.limitd.model.Subscription;
import com.nordetra.limitd.net.HttpUrlConnectionFactory;
import com.nordetra.limitd.pdf.MuPdfLibrary;
import com.nordetra.limitd.pdf.PdfManager;
import com.nordetra.limitd.persistence.ApplicationOpenHelper;
import com.nordetra.limitd.persistence.ModelObjectCache;
import com.nordetra.limitd.persistence.PersistenceManager;
import com.nordetra.limitd.persistence.UpgradeHelper;
import com.nordetra.limitd.placeholder.SdcardBrowserActivity;
import com.nordetra.limitd.purchasing.PurchasingServiceFactory;
import com.nordetra.limitd.signal.SignalFactory;
import com.nordetra.limitd.signal.collection.SignalingArrayList;
import com.nordetra.limitd.signal.collection.SignalingHashMap;
import com.nordetra.limitd.utils.ActivityLifecycleService;
import com.nordetra.limitd.utils.AlertUtils;
import com.nordetra.limitd.utils.BitmapUtils;
import com.nordetra.limitd.utils.DeviceUtils;
import com.nordetra.limitd.utils.ExternalIntentHandler;
import com.nordetra.limitd.utils.FileUtils;
import com.nordetra.limitd.utils.FolioDescriptorUtils;
import com.nordetra.limitd.utils.HttpUtils;
import com.nordetra.limitd.utils.JsonUtils;
import com.nordetra.limitd.utils.MediaUtils;
import com.nordetra.limitd.utils.NetworkUtils;
import com.nordetra.limitd.utils.NotificationHelper;
import com.nordetra.limitd.utils.PreferencesService;
import com.nordetra.limitd.utils.RenditionUtils;
import com.nordetra.limitd.utils.SharedPreferencesFactory;
import com.nordetra.limitd.utils.StorageLocation;
import com.nordetra.limitd.utils.StorageLocationFactory;
import com.nordetra.limitd.utils.concurrent.BackgroundExecutor;
import com.nordetra.limitd.utils.concurrent.ThreadUtils;
import com.nordetra.limitd.utils.factories.ScrollerFactory;
import com.nordetra.limitd.utils.factories.StreamFactory;
import com.nordetra.limitd.utils.factories.ViewFactory;
import com.nordetra.limitd.web.WebViewUtils;
import com.nordetra.limitd.webview.DpsAbstractWebView;
import com.nordetra.limitd.webview.DpsWebViewClient;
import com.nordetra.limitd.webview.DpsWebViewGestureListener;
import com.nordetra.limitd.webview.DpsWebViewJavascriptInterface;
import com.nordetra.limitd.webview.InAppBrowserFragment;
import com.nordetra.limitd.webview.JavascriptEventToViewerGesture;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import dagger.ObjectGraph;
import dagger.Provides;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Singleton;

/**
 * Dagger module used to inject Android dependencies
 */
@dagger.Module(
    injects = {
        ActivityLifecycleService.class,
        AlertUtils.class,
        AnalyticsAppStartCloseMonitor.class,
        AnalyticsApi.class,
        AnalyticsFolioController.class,
        AnalyticsOverlayTrackingMonitor.class,
        ApplicationOpenHelper.class,
        Article.class,
        ArticleContentViewController.class,
        ArticleInfoView.class,
        ArticleParse.class,
        ArticleViewController.class,
        AssetView.class,
        AuthenticationFragment.class,
        AuthenticationHandler.class,
        AuthenticationHandlerFactory.class,
        AuthProgressDialogFactory.class,
        BackgroundAudioService.class,
        BackgroundExecutor.class,
        BitmapFactory.class,
        BitmapPool.class,
        BitmapUtils.class,
        ButtonOverlayView.class,
        SettingsService.class,
        ContentFactory.class,
        ContentLifecycleDelegateFactory.class,
        ContentViewModel.class,
        CoverGridView.class,
        CoverView.class,
        CrossfadeOverlayView.class,
        CrossfadeView.class,
        CustomVideoControls.class,
        CustomVideoView.class,
        DeviceApi.class,
        ConfigurationApi.class,
        DeviceUtils.class,
        DialogApi.class,
        DirectEntitlementParser.class,
        DirectEntitlementService.class,
        DistributionService.class,
        DpsAbstractWebView.class,
        DpsWebViewClient.class,
        DpsWebViewGestureListener.class,
        DpsWebViewJavascriptInterface.class,
        EntitlementBannerView.class,
        EntitlementService.class,
        EntitlementXmlParser.class,
        ExternalIntentHandler.class,
        FileUtils.class,
        Folio.class,
        FolioActivity.class,
        FolioArchive.class,
        FolioDescriptorUtils.class,
        FolioFactory.class,
        FolioDataApi.class,
        FolioDownload.class,
        FolioOpenController.class,
        FolioParse.class,
        FolioPreviewProvider.class,
        FolioPreviewProviderDependencyFactory.class,
        FolioPurchase.class,
        FolioUpdate.class,
        FolioViewController.class,
        FolioViewModel.class,
        FolioViewUtils.class,
        FolioXmlReader.class,
        GetFolioInfo.class,
        FullscreenVideoActivity.class,
        HtmlLibraryFragment.class,
        HtmlLibraryView.class,
        HtmlAssetView.class,
        HttpUrlConnectionFactory.class,
        HttpUtils.class,
        ImageOverlayView.class,
        ImagePanOverlayView.class,
        ImageSequenceOverlayView.class,
        JavascriptEventToViewerGesture.class,
        JsApiMediator.class,
        JsonUtils.class,
        LibraryActivity.class,
        LibraryApi.class,
        LibraryApiMediator.class,
        LibraryModel.class,
        LibraryUpdate.class,
        LibraryViewModel.class,
        LoadPreview.class,
        LoggingService.class,
        MediaPlaybackManager.class,
        MediaUtils.class,
        MemoryManager.class,
        ModelObjectCache.class,
        MultiStateOverlayView.class,
        NativeLibraryFragment.class,
        NavigationController.class,
        NetworkUtils.class,
        NotificationHelper.class,
        OmnitureTracker.class,
        OperationFactory.class,
        OperationManager.class,
        OtherFolioPart.class,
        OverlayActionTasks.OpenLinkActionTask.class,
        OverlayActionTasks.ParallelActionTask.class,
        OverlayBindingActionService.class,
        OverlayStartTracker.class,
        OverlayTracker.class,
        PartDownload.class,
        PdfManager.class,
        PersistenceManager.class,
        PersistenceUtils.class,
        PreviewCachingStrategyFactory.class,
        PreferencesService.class,
        PurchasingServiceFactory.class,
        ReadingApi.class,
        ReadingApiMediator.class,
        RegisterReceipt.class,
        RendererFactory.class,
        RenditionUtils.class,
        ScrollableFrameOverlayView.class,
        ScrollerFactory.class,
        ScrollView2D.class,
        SdcardBrowserActivity.class,
        ViewerSdkService.SdkBinder.class,
        Section.class,
        SectionDownload.class,
        SectionUpdate.class,
        SettingsActivity.class,
        SettingsApi.class,
        SettingsFragment.class,
        SharedPreferencesFactory.class,
        SignalFactory.class,
        SignIn.class,
        SignOut.class,
        StorageLocation.class,
        StorageLocationFactory.class,
        StorageSelectorFragment.class,
        StorageUtils.class,
        InAppBrowserFragment.class,
        SlideshowAnimator.class,
        StackDownloadManager.class,
        StreamFactory.class,
        Subscription.class,
        Subscribe.class,
        TransactionApi.class,
        ThreadUtils.class,
        TocListAdapter.class,
        TocListView.class,
        TocListItemView.class,
        TrackerService.class,
        TrackerServiceUtils.class,
        UpgradeHelper.class,
        VideoOverlayTracker.class,
        VideoOverlayView.class,
        VideoOverlayViewModel.class,
        ViewControllerFactory.class,
        ViewerSdkService.class,
        ViewFactory.class,
        ViewFolio.class,
        WebOverlayView.class,
        WebViewActivity.class,
        WebViewUtils.class
    },
    library = true,
    staticInjections = {
        BitmapFactory.class,
        FolioViewUtils.class,
        BaseFolioDownload.class,
        BaseSectionDownload.class,
        FolioArchive.class,
        Article.class,
        Folio.class,
        MuPdfLibrary.class,
        OtherFolioPart.class,
        Section.class,
        SignalingHashMap.class,
        SignalingArrayList.class,
        Subscription.class,
        ARApp.class
    }
)
public class ApplicationModule {
    // The application given at construction. It backs the Application, MainApplication and Context
    // bindings and every graph lookup below.
    private MainApplication _app;

    public ApplicationModule(MainApplication app) {
        _app = app;
    }

    // Leaves _app null. The module adapter's newModule creates instances through this constructor.
    public ApplicationModule() {
    }

    // Application, MainApplication and Context all return this one field. None is @Singleton, yet
    // callers still share the same object.
    @Provides
    Application provideApplication() {
        return _app;
    }

    @Provides
    MainApplication provideMainApplication() {
        return _app;
    }

    // Context requests receive the application itself, not an activity, so an injected Context is
    // not tied to any screen's lifetime.
    @Provides
    Context provideContext() {
        return _app;
    }

    // Hands out the application's own graph, so injected classes can look up or inject further
    // objects at runtime. It is unscoped, so the graph is read from the application on each
    // request.
    @Provides
    ObjectGraph provideGraph() {
        return _app.getApplicationGraph();
    }

    // Unscoped, so each request asks the application for its Resources again.
    @Provides
    Resources provideResources() {
        return _app.getResources();
    }

    @Provides
    @Singleton
    ApplicationOpenHelper providesApplicationOpenHelper(Context appContext) {
        // ORMLite's OpenHelperManager is told the helper class before getHelper. getHelper creates
        // the helper on first use and returns the same one while it is referenced.
        OpenHelperManager.setOpenHelperClass(ApplicationOpenHelper.class);
        ApplicationOpenHelper helper = OpenHelperManager.getHelper(appContext, ApplicationOpenHelper.class);
        // ORMLite, not Dagger, constructs the helper, so its @Inject fields are filled afterwards
        // through the application graph. This works because ApplicationOpenHelper appears in the
        // module's injects list.
        _app.getApplicationGraph().inject(helper);
        return helper;
    }

    @Provides
    @Singleton
    DownloadManager provideDownloadManager() {
        // Binds StackDownloadManager as the DownloadManager implementation and passes it the
        // stored application.
        return new StackDownloadManager(_app);
    }

    @Provides
    @Singleton
    AnimatorSetFactory provideAnimatorSetFactory() {
        // A plain instance. @Singleton makes the graph hand the same factory to every injection
        // point.
        return new AnimatorSetFactory();
    }

    @Provides
    @Singleton
    ConnectivityManager provideConnectivityManager() {
        // Reads the service through the static MainApplication.getAppContext() instead of _app.
        // getSystemService returns Object, hence the cast.
        return (ConnectivityManager)MainApplication.getAppContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns the correct authentication provider (Distribution vs direct entitlement)
     */
    @Provides @Singleton
    AuthenticationProvider provideAuthenticationProvider(SettingsService settingsService) {
        // The choice is made once: @Singleton caches whichever service is returned here, so a
        // later change to the setting does not switch providers within the same graph.
        if (settingsService.isAdobeContentViewer()) {
            // If using Adobe's content viewer, use distribution service!
            return _app.getApplicationGraph().get(DistributionService.class);
        }
        else {
            // Both services come from the application graph instead of being constructed here, so
            // their own @Inject dependencies are filled. Each of them is in the module's injects
            // list, which get(Class) relies on.
            return _app.getApplicationGraph().get(EntitlementService.class);
        }
    }

    @Provides
    @Singleton
    @SuppressWarnings("deprecation")
    ImageLoader provideImageLoader() {
        // Builds the loader from the static application context. The unnumbered builder lines set
        // thread priority to NORM_PRIORITY 5 minus 2, which is 3, so image work runs below normal
        // threads, and they make queued tasks run newest first.
        final Context appContext = MainApplication.getAppContext();

        // Images are cached on disc but not in memory. Repeat displays read from the per-app cache
        // directory instead of keeping decoded bitmaps held by the loader.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(false).build();

        //Create a configuration that strips the query string from URIs
        final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .defaultDisplayImageOptions(options)
                .discCache(new UnlimitedDiscCache(
                                StorageUtils.getIndividualCacheDirectory(appContext),
                                new Md5FileNameGenerator() {
                                    // Overrides the MD5 name generator only to trim the URI before
                                    // hashing. The hashing itself is left to the superclass.
                                    @Override
                                    public String generate(String imageUri) {
                                        // With a URI ending in cover.jpg?v=2, indexOf finds the
                                        // '?' and only the part ending in cover.jpg is hashed, so
                                        // URIs that differ only in their query share one cache
                                        // file. Without a '?', indexOf returns -1 and the whole
                                        // URI is hashed.
                                        int queryStart = imageUri.indexOf("?");
                                        return super.generate(queryStart >= 0 ? imageUri.substring(0, queryStart) : imageUri);
                                    }
                                })
                )
                .tasksProcessingOrder(QueueProcessingType.LIFO) //Use LIFO to show latest images first
                .build();

        //Initialize ImageLoader with configuration
        ImageLoader.getInstance().init(config);

        // Returns the library's process-wide instance that was just initialized. @Singleton keeps
        // this method, and so the init call, to once per graph.
        return ImageLoader.getInstance();
    }

    /**
     * General purpose scheduled executor for repeating and delayed tasks
     */
    @Provides @Singleton
    ScheduledExecutorService provideScheduledExecutor() {
        // Six core threads, created through ThreadUtils.getNamedThreadFactory with the given name.
        // As a singleton, the pool is shared by every class that injects a
        // ScheduledExecutorService.
        return Executors.newScheduledThreadPool(6, ThreadUtils.getNamedThreadFactory("ScheduledExecutor"));
    }

}
