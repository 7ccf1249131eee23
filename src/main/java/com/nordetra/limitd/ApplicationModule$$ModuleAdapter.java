/*
 * Exposes ApplicationModule's provider methods to Dagger's runtime graph through plain method
 * calls. The constructor gives the base ModuleAdapter the module's members-injection keys, its
 * statically injected classes and its flags. newModule creates the module, and getBindings
 * registers one Binding per provided type, keyed by that type's fully qualified name. Each nested
 * adapter holds the shared module and forwards get() to the matching provider method. The two
 * adapters that take arguments request their dependency bindings from the Linker in attach, report
 * them in getDependencies and read them in get, so linking must finish before the first get.
 */
package com.nordetra.limitd;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.reader.ARApp;
import com.nordetra.limitd.auth.AuthenticationProvider;
import com.nordetra.limitd.configuration.SettingsService;
import com.nordetra.limitd.content.overlays.AnimatorSetFactory;
import com.nordetra.limitd.folioview.controller.FolioViewUtils;
import com.nordetra.limitd.image.BitmapFactory;
import com.nordetra.limitd.library.operation.BaseFolioDownload;
import com.nordetra.limitd.library.operation.BaseSectionDownload;
import com.nordetra.limitd.library.operation.DownloadManager;
import com.nordetra.limitd.library.operation.FolioArchive;
import com.nordetra.limitd.model.Article;
import com.nordetra.limitd.model.Folio;
import com.nordetra.limitd.model.OtherFolioPart;
import com.nordetra.limitd.model.Section;
import com.nordetra.limitd.model.Subscription;
import com.nordetra.limitd.pdf.MuPdfLibrary;
import com.nordetra.limitd.persistence.ApplicationOpenHelper;
import com.nordetra.limitd.signal.collection.SignalingArrayList;
import com.nordetra.limitd.signal.collection.SignalingHashMap;
import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

/**
 * A manifest of {@code @Module}s in this module's library and a mechanism for accessing the
 * protected members of each module.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  private static final String[] INJECTS = {
      "members/com.nordetra.limitd.utils.ActivityLifecycleService",
      "members/com.nordetra.limitd.utils.AlertUtils",
      "members/com.nordetra.limitd.analytics.AnalyticsAppStartCloseMonitor",
      "members/com.nordetra.limitd.jsapi.AnalyticsApi",
      "members/com.nordetra.limitd.analytics.AnalyticsFolioController",
      "members/com.nordetra.limitd.analytics.AnalyticsOverlayTrackingMonitor",
      "members/com.nordetra.limitd.persistence.ApplicationOpenHelper",
      "members/com.nordetra.limitd.model.Article",
      "members/com.nordetra.limitd.folioview.controller.ArticleContentViewController",
      "members/com.nordetra.limitd.folioview.view.ArticleInfoView",
      "members/com.nordetra.limitd.library.operation.ArticleParse",
      "members/com.nordetra.limitd.folioview.controller.ArticleViewController",
      "members/com.nordetra.limitd.content.AssetView",
      "members/com.nordetra.limitd.auth.AuthenticationFragment",
      "members/com.nordetra.limitd.auth.AuthenticationHandler",
      "members/com.nordetra.limitd.auth.AuthenticationHandlerFactory",
      "members/com.nordetra.limitd.auth.AuthProgressDialogFactory",
      "members/com.nordetra.limitd.content.overlays.BackgroundAudioService",
      "members/com.nordetra.limitd.utils.concurrent.BackgroundExecutor",
      "members/com.nordetra.limitd.image.BitmapFactory",
      "members/com.nordetra.limitd.image.BitmapPool",
      "members/com.nordetra.limitd.utils.BitmapUtils",
      "members/com.nordetra.limitd.content.overlays.ButtonOverlayView",
      "members/com.nordetra.limitd.configuration.SettingsService",
      "members/com.nordetra.limitd.content.ContentFactory",
      "members/com.nordetra.limitd.content.delegates.ContentLifecycleDelegateFactory",
      "members/com.nordetra.limitd.folioview.model.ContentViewModel",
      "members/com.nordetra.limitd.library.CoverGridView",
      "members/com.nordetra.limitd.library.CoverView",
      "members/com.nordetra.limitd.content.overlays.CrossfadeOverlayView",
      "members/com.nordetra.limitd.content.CrossfadeView",
      "members/com.nordetra.limitd.content.overlays.CustomVideoControls",
      "members/com.nordetra.limitd.content.overlays.CustomVideoView",
      "members/com.nordetra.limitd.jsapi.DeviceApi",
      "members/com.nordetra.limitd.jsapi.ConfigurationApi",
      "members/com.nordetra.limitd.utils.DeviceUtils",
      "members/com.nordetra.limitd.jsapi.DialogApi",
      "members/com.nordetra.limitd.entitlement.DirectEntitlementParser",
      "members/com.nordetra.limitd.entitlement.DirectEntitlementService",
      "members/com.nordetra.limitd.distribution.DistributionService",
      "members/com.nordetra.limitd.webview.DpsAbstractWebView",
      "members/com.nordetra.limitd.webview.DpsWebViewClient",
      "members/com.nordetra.limitd.webview.DpsWebViewGestureListener",
      "members/com.nordetra.limitd.webview.DpsWebViewJavascriptInterface",
      "members/com.nordetra.limitd.library.EntitlementBannerView",
      "members/com.nordetra.limitd.entitlement.EntitlementService",
      "members/com.nordetra.limitd.entitlement.EntitlementXmlParser",
      "members/com.nordetra.limitd.utils.ExternalIntentHandler",
      "members/com.nordetra.limitd.utils.FileUtils",
      "members/com.nordetra.limitd.model.Folio",
      "members/com.nordetra.limitd.folioview.FolioActivity",
      "members/com.nordetra.limitd.library.operation.FolioArchive",
      "members/com.nordetra.limitd.utils.FolioDescriptorUtils",
      "members/com.nordetra.limitd.model.FolioFactory",
      "members/com.nordetra.limitd.jsapi.FolioDataApi",
      "members/com.nordetra.limitd.library.operation.FolioDownload",
      "members/com.nordetra.limitd.library.FolioOpenController",
      "members/com.nordetra.limitd.library.operation.FolioParse",
      "members/com.nordetra.limitd.library.preview.FolioPreviewProvider",
      "members/com.nordetra.limitd.library.preview.FolioPreviewProviderDependencyFactory",
      "members/com.nordetra.limitd.library.operation.FolioPurchase",
      "members/com.nordetra.limitd.library.operation.FolioUpdate",
      "members/com.nordetra.limitd.folioview.controller.FolioViewController",
      "members/com.nordetra.limitd.folioview.model.FolioViewModel",
      "members/com.nordetra.limitd.folioview.controller.FolioViewUtils",
      "members/com.nordetra.limitd.foliomodel.parser.FolioXmlReader",
      "members/com.nordetra.limitd.library.operation.GetFolioInfo",
      "members/com.nordetra.limitd.content.overlays.FullscreenVideoActivity",
      "members/com.nordetra.limitd.HtmlLibraryFragment",
      "members/com.nordetra.limitd.library.HtmlLibraryView",
      "members/com.nordetra.limitd.content.HtmlAssetView",
      "members/com.nordetra.limitd.net.HttpUrlConnectionFactory",
      "members/com.nordetra.limitd.utils.HttpUtils",
      "members/com.nordetra.limitd.content.overlays.ImageOverlayView",
      "members/com.nordetra.limitd.content.overlays.ImagePanOverlayView",
      "members/com.nordetra.limitd.content.overlays.ImageSequenceOverlayView",
      "members/com.nordetra.limitd.webview.JavascriptEventToViewerGesture",
      "members/com.nordetra.limitd.jsapi.JsApiMediator",
      "members/com.nordetra.limitd.utils.JsonUtils",
      "members/com.nordetra.limitd.LibraryActivity",
      "members/com.nordetra.limitd.jsapi.LibraryApi",
      "members/com.nordetra.limitd.jsapi.LibraryApiMediator",
      "members/com.nordetra.limitd.library.model.LibraryModel",
      "members/com.nordetra.limitd.library.operation.LibraryUpdate",
      "members/com.nordetra.limitd.library.model.LibraryViewModel",
      "members/com.nordetra.limitd.library.operation.LoadPreview",
      "members/com.nordetra.limitd.logging.LoggingService",
      "members/com.nordetra.limitd.content.MediaPlaybackManager",
      "members/com.nordetra.limitd.utils.MediaUtils",
      "members/com.nordetra.limitd.content.MemoryManager",
      "members/com.nordetra.limitd.persistence.ModelObjectCache",
      "members/com.nordetra.limitd.content.overlays.MultiStateOverlayView",
      "members/com.nordetra.limitd.NativeLibraryFragment",
      "members/com.nordetra.limitd.folioview.controller.NavigationController",
      "members/com.nordetra.limitd.utils.NetworkUtils",
      "members/com.nordetra.limitd.utils.NotificationHelper",
      "members/com.nordetra.limitd.analytics.OmnitureTracker",
      "members/com.nordetra.limitd.library.operation.OperationFactory",
      "members/com.nordetra.limitd.library.operation.OperationManager",
      "members/com.nordetra.limitd.model.OtherFolioPart",
      "members/com.nordetra.limitd.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask",
      "members/com.nordetra.limitd.content.overlays.binding.OverlayActionTasks$ParallelActionTask",
      "members/com.nordetra.limitd.content.overlays.binding.OverlayBindingActionService",
      "members/com.nordetra.limitd.analytics.overlays.OverlayStartTracker",
      "members/com.nordetra.limitd.analytics.overlays.OverlayTracker",
      "members/com.nordetra.limitd.library.operation.PartDownload",
      "members/com.nordetra.limitd.pdf.PdfManager",
      "members/com.nordetra.limitd.persistence.PersistenceManager",
      "members/com.nordetra.limitd.library.operation.PersistenceUtils",
      "members/com.nordetra.limitd.library.PreviewCachingStrategyFactory",
      "members/com.nordetra.limitd.utils.PreferencesService",
      "members/com.nordetra.limitd.purchasing.PurchasingServiceFactory",
      "members/com.nordetra.limitd.jsapi.ReadingApi",
      "members/com.nordetra.limitd.jsapi.ReadingApiMediator",
      "members/com.nordetra.limitd.library.operation.RegisterReceipt",
      "members/com.nordetra.limitd.content.RendererFactory",
      "members/com.nordetra.limitd.utils.RenditionUtils",
      "members/com.nordetra.limitd.content.overlays.ScrollableFrameOverlayView",
      "members/com.nordetra.limitd.utils.factories.ScrollerFactory",
      "members/com.nordetra.limitd.folioview.view.ScrollView2D",
      "members/com.nordetra.limitd.placeholder.SdcardBrowserActivity",
      "members/com.adobe.dps.sdk.ViewerSdkService$SdkBinder",
      "members/com.nordetra.limitd.model.Section",
      "members/com.nordetra.limitd.library.operation.SectionDownload",
      "members/com.nordetra.limitd.library.operation.SectionUpdate",
      "members/com.nordetra.limitd.library.settings.SettingsActivity",
      "members/com.nordetra.limitd.jsapi.SettingsApi",
      "members/com.nordetra.limitd.library.settings.SettingsFragment",
      "members/com.nordetra.limitd.utils.SharedPreferencesFactory",
      "members/com.nordetra.limitd.signal.SignalFactory",
      "members/com.nordetra.limitd.library.operation.SignIn",
      "members/com.nordetra.limitd.library.operation.SignOut",
      "members/com.nordetra.limitd.utils.StorageLocation",
      "members/com.nordetra.limitd.utils.StorageLocationFactory",
      "members/com.nordetra.limitd.library.settings.StorageSelectorFragment",
      "members/com.nostra13.universalimageloader.utils.StorageUtils",
      "members/com.nordetra.limitd.webview.InAppBrowserFragment",
      "members/com.nordetra.limitd.content.overlays.SlideshowAnimator",
      "members/com.nordetra.limitd.library.operation.StackDownloadManager",
      "members/com.nordetra.limitd.utils.factories.StreamFactory",
      "members/com.nordetra.limitd.model.Subscription",
      "members/com.nordetra.limitd.library.operation.Subscribe",
      "members/com.nordetra.limitd.jsapi.TransactionApi",
      "members/com.nordetra.limitd.utils.concurrent.ThreadUtils",
      "members/com.nordetra.limitd.folioview.toc.TocListAdapter",
      "members/com.nordetra.limitd.folioview.toc.TocListView",
      "members/com.nordetra.limitd.folioview.toc.TocListItemView",
      "members/com.nordetra.limitd.analytics.TrackerService",
      "members/com.nordetra.limitd.analytics.TrackerServiceUtils",
      "members/android.support.v4.util.TimeUtils",
      "members/com.nordetra.limitd.persistence.UpgradeHelper",
      "members/com.nordetra.limitd.analytics.overlays.VideoOverlayTracker",
      "members/com.nordetra.limitd.content.overlays.VideoOverlayView",
      "members/com.nordetra.limitd.folioview.model.VideoOverlayViewModel",
      "members/com.nordetra.limitd.folioview.controller.ViewControllerFactory",
      "members/com.adobe.dps.sdk.ViewerSdkService",
      "members/com.nordetra.limitd.utils.factories.ViewFactory",
      "members/com.nordetra.limitd.library.operation.ViewFolio",
      "members/com.nordetra.limitd.content.overlays.web.WebOverlayView",
      "members/com.nordetra.limitd.WebViewActivity",
      "members/com.nordetra.limitd.web.WebViewUtils",
      
  };
  private static final Class<?>[] STATIC_INJECTIONS = {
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
      ARApp.class,
  };
  /**
   * Empty, because the module pulls in no other modules. With the complete flag set in the
   * constructor, every dependency of these bindings must be satisfiable from this module's own
   * providers or from types the graph can build itself.
   */
  private static final Class<?>[] INCLUDES = {
  };

  public ApplicationModule$$ModuleAdapter() {
    // In ModuleAdapter's argument order these are overrides false, complete true and library true.
    // The bindings may not replace existing ones, and the module's dependencies must resolve
    // without other modules. Providers that nothing uses are not reported as errors.
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  /**
   * Builds the module through its no-argument constructor, so the instance returned here has no
   * application set in _app.
   */
  @Override protected ApplicationModule newModule() {
    return new ApplicationModule();
  }

  /**
   * Keys carry no qualifier, so a request for android.content.Context finds exactly the adapter
   * put under that string. All adapters share the one module field inherited from ModuleAdapter.
   * Application, MainApplication and Context are three keys backed by the same application object.
   */
  @Override public void getBindings(Map<String, Binding<?>> map) {
    map.put("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.put("com.nordetra.limitd.MainApplication", new ProvideMainApplicationProvidesAdapter(module));
    map.put("android.content.Context", new ProvideContextProvidesAdapter(module));
    map.put("dagger.ObjectGraph", new ProvideGraphProvidesAdapter(module));
    map.put("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    map.put("com.nordetra.limitd.persistence.ApplicationOpenHelper", new ProvidesApplicationOpenHelperProvidesAdapter(module));
    map.put("com.nordetra.limitd.library.operation.DownloadManager", new ProvideDownloadManagerProvidesAdapter(module));
    map.put("com.nordetra.limitd.content.overlays.AnimatorSetFactory", new ProvideAnimatorSetFactoryProvidesAdapter(module));
    map.put("android.net.ConnectivityManager", new ProvideConnectivityManagerProvidesAdapter(module));
    map.put("com.nordetra.limitd.auth.AuthenticationProvider", new ProvideAuthenticationProviderProvidesAdapter(module));
    map.put("com.nostra13.universalimageloader.core.ImageLoader", new ProvideImageLoaderProvidesAdapter(module));
    map.put("java.util.concurrent.ScheduledExecutorService", new ProvideScheduledExecutorProvidesAdapter(module));
  }

  /**
   * Binding for the shared scheduled executor. It has no dependencies, so it overrides neither
   * attach nor getDependencies and forwards straight to the module.
   */
  public static final class ProvideScheduledExecutorProvidesAdapter extends Binding<ScheduledExecutorService> implements Provider<ScheduledExecutorService> {
    private final ApplicationModule module;

    public ProvideScheduledExecutorProvidesAdapter(ApplicationModule module) {
      // Arguments are the provided key, no members key, singleton true and the provider method
      // named as the requirer in error messages. Singleton true matches @Singleton on
      // provideScheduledExecutor, so the linked graph calls get once and reuses the result.
      super("java.util.concurrent.ScheduledExecutorService", null, true, "com.nordetra.limitd.ApplicationModule.provideScheduledExecutor()");
      this.module = module;
      // Marks the binding as belonging to a library module, so it is not flagged when nothing in
      // the graph asks for it.
      setLibrary(true);
    }

    @Override public ScheduledExecutorService get() {
      // Every call reaches the module method. The single shared pool comes from the singleton
      // flag, not from this method.
      return module.provideScheduledExecutor();
    }
  }

  /**
   * Binding for the image loader, flagged as a singleton to match the provider method's scope.
   */
  public static final class ProvideImageLoaderProvidesAdapter extends Binding<ImageLoader> implements Provider<ImageLoader> {
    private final ApplicationModule module;

    public ProvideImageLoaderProvidesAdapter(ApplicationModule module) {
      super("com.nostra13.universalimageloader.core.ImageLoader", null, true, "com.nordetra.limitd.ApplicationModule.provideImageLoader()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ImageLoader get() {
      // The module method also configures the loader's global instance. The first call therefore
      // has that side effect, and the singleton flag keeps it from running again in the same
      // graph.
      return module.provideImageLoader();
    }
  }

  /**
   * Binding for the authentication provider. Unlike the adapters without dependencies, it needs
   * the SettingsService binding, which it resolves during linking and passes to
   * provideAuthenticationProvider.
   */
  public static final class ProvideAuthenticationProviderProvidesAdapter extends Binding<AuthenticationProvider> implements Provider<AuthenticationProvider> {
    private final ApplicationModule module;

    /**
     * Null until attach runs. get dereferences it, so a get before linking throws
     * NullPointerException.
     */
    private Binding<SettingsService> settingsService;

    public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module) {
      super("com.nordetra.limitd.auth.AuthenticationProvider", null, true, "com.nordetra.limitd.ApplicationModule.provideAuthenticationProvider()");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Asks the Linker for the binding under SettingsService's key and names ApplicationModule as
      // the requirer, so a key that cannot be resolved is reported against this module. The cast
      // is unchecked because requestBinding returns an untyped Binding.
      settingsService = (Binding<SettingsService>) linker.requestBinding("com.nordetra.limitd.configuration.SettingsService", ApplicationModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> bindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the single dependency so the graph can validate it and link it first. Nothing goes
      // into injectMembersBindings because the provider receives no members-injected object.
      bindings.add(settingsService);
    }

    @Override public AuthenticationProvider get() {
      // Reads the current SettingsService from its binding and hands it to the module. With the
      // singleton flag, this runs once per graph.
      return module.provideAuthenticationProvider(settingsService.get());
    }
  }

  /**
   * Binding for the system connectivity service, flagged as a singleton like its provider method.
   */
  public static final class ProvideConnectivityManagerProvidesAdapter extends Binding<ConnectivityManager> implements Provider<ConnectivityManager> {
    private final ApplicationModule module;

    public ProvideConnectivityManagerProvidesAdapter(ApplicationModule module) {
      super("android.net.ConnectivityManager", null, true, "com.nordetra.limitd.ApplicationModule.provideConnectivityManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ConnectivityManager get() {
      // Forwards to the module, which looks the service up through the static application context,
      // not through the module's own field.
      return module.provideConnectivityManager();
    }
  }

  /**
   * Binding for the overlay animator factory. It has no dependencies, and it is a singleton, so
   * one factory is shared.
   */
  public static final class ProvideAnimatorSetFactoryProvidesAdapter extends Binding<AnimatorSetFactory> implements Provider<AnimatorSetFactory> {
    private final ApplicationModule module;

    public ProvideAnimatorSetFactoryProvidesAdapter(ApplicationModule module) {
      super("com.nordetra.limitd.content.overlays.AnimatorSetFactory", null, true, "com.nordetra.limitd.ApplicationModule.provideAnimatorSetFactory()");
      this.module = module;
      setLibrary(true);
    }

    @Override public AnimatorSetFactory get() {
      // Each call creates a new factory in the module. Sharing comes only from the singleton flag
      // on this binding.
      return module.provideAnimatorSetFactory();
    }
  }

  /**
   * Binding under the DownloadManager interface key. The module decides which implementation is
   * returned.
   */
  public static final class ProvideDownloadManagerProvidesAdapter extends Binding<DownloadManager> implements Provider<DownloadManager> {
    private final ApplicationModule module;

    public ProvideDownloadManagerProvidesAdapter(ApplicationModule module) {
      super("com.nordetra.limitd.library.operation.DownloadManager", null, true, "com.nordetra.limitd.ApplicationModule.provideDownloadManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override public DownloadManager get() {
      // The module builds the implementation from its stored application, so this binding relies
      // on the module having been given one.
      return module.provideDownloadManager();
    }
  }

  /**
   * Binding for the database open helper. It depends on the Context binding, which supplies the
   * argument the module passes to OpenHelperManager.
   */
  public static final class ProvidesApplicationOpenHelperProvidesAdapter extends Binding<ApplicationOpenHelper> implements Provider<ApplicationOpenHelper> {
    private final ApplicationModule module;

    /**
     * Resolved by key during attach. In this module that key is bound by
     * ProvideContextProvidesAdapter, which yields the application object.
     */
    private Binding<Context> appContext;

    public ProvidesApplicationOpenHelperProvidesAdapter(ApplicationModule module) {
      super("com.nordetra.limitd.persistence.ApplicationOpenHelper", null, true, "com.nordetra.limitd.ApplicationModule.providesApplicationOpenHelper()");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests the Context binding with ApplicationModule as the requirer. The cast is unchecked
      // because the Linker returns an untyped Binding.
      appContext = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> bindings, Set<Binding<?>> injectMembersBindings) {
      // Declares Context as the one dependency so it is linked before this binding is used.
      bindings.add(appContext);
    }

    @Override public ApplicationOpenHelper get() {
      // The context is read at call time. Because this binding is a singleton, the helper is
      // obtained and members-injected once per graph.
      return module.providesApplicationOpenHelper(appContext.get());
    }
  }

  public static final class ProvideResourcesProvidesAdapter extends Binding<Resources> implements Provider<Resources> {
    private final ApplicationModule module;

    public ProvideResourcesProvidesAdapter(ApplicationModule module) {
      // Singleton is false because provideResources is unscoped, so each request calls through to
      // the application again.
      super("android.content.res.Resources", null, false, "com.nordetra.limitd.ApplicationModule.provideResources()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Resources get() {
      return module.provideResources();
    }
  }

  public static final class ProvideGraphProvidesAdapter extends Binding<ObjectGraph> implements Provider<ObjectGraph> {
    private final ApplicationModule module;

    public ProvideGraphProvidesAdapter(ApplicationModule module) {
      // Not a singleton. Each request reads the graph from the application instead of holding a
      // cached copy.
      super("dagger.ObjectGraph", null, false, "com.nordetra.limitd.ApplicationModule.provideGraph()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ObjectGraph get() {
      return module.provideGraph();
    }
  }

  public static final class ProvideContextProvidesAdapter extends Binding<Context> implements Provider<Context> {
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      // Context requests resolve to the application object itself, and the binding is unscoped.
      super("android.content.Context", null, false, "com.nordetra.limitd.ApplicationModule.provideContext()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  public static final class ProvideMainApplicationProvidesAdapter extends Binding<MainApplication> implements Provider<MainApplication> {
    private final ApplicationModule module;

    public ProvideMainApplicationProvidesAdapter(ApplicationModule module) {
      // Unscoped, yet every call returns the same stored application. Injecting MainApplication,
      // Application or Context therefore yields one object.
      super("com.nordetra.limitd.MainApplication", null, false, "com.nordetra.limitd.ApplicationModule.provideMainApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override public MainApplication get() {
      return module.provideMainApplication();
    }
  }

  public static final class ProvideApplicationProvidesAdapter extends Binding<Application> implements Provider<Application> {
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      // The fourth constructor argument records which provider method requires this key, for
      // diagnostics when linking fails.
      super("android.app.Application", null, false, "com.nordetra.limitd.ApplicationModule.provideApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Application get() {
      return module.provideApplication();
    }
  }
}
