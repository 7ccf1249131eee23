/*
 * Creates the Dagger object graph at startup and keeps static references to the application and to
 * the activity in front. The current activity is set on each resume and cleared when that same
 * activity pauses or is destroyed, so getCurrentActivity returns null between a pause and the next
 * resume. All static getters return null until onCreate has run.
 */
package com.nordetra.limitd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.utils.ActivityLifecycleService;
import com.nordetra.limitd.utils.Version;

import dagger.ObjectGraph;

/**
 * The application: builds the object graph and follows the current activity.
 */
public class MainApplication extends Application {
    public static final Version VIEWER_VERSION = new Version(1, 0);

    private static MainApplication _application;
    private static Activity _currentActivity;

    private ObjectGraph _applicationGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        _application = this;
        _applicationGraph = ObjectGraph.create(new ApplicationModule(this));
        // This fills static @Inject fields of the classes the module lists for static injection,
        // so it must follow graph creation.
        _applicationGraph.injectStatics();

        // The lifecycle service comes from the graph so that other injected code receives the same
        // signals.
        ActivityLifecycleService lifecycleService = _applicationGraph.get(ActivityLifecycleService.class);
        lifecycleService.getActivityResumedSignal().add(new Signal.Handler<Activity>() {
            @Override
            public void onDispatch(Activity activity) {
                _currentActivity = activity;
            }
        });
        Signal.Handler<Activity> leftHandler = new Signal.Handler<Activity>() {
            @Override
            public void onDispatch(Activity activity) {
                // The identity check stops a late pause or destroy of an older activity from
                // clearing a newer one that has already resumed.
                if (_currentActivity == activity) {
                    _currentActivity = null;
                }
            }
        };
        // One handler serves both signals because pausing and destroying both end the activity's
        // time in front.
        lifecycleService.getActivityPausedSignal().add(leftHandler);
        lifecycleService.getActivityDestroyedSignal().add(leftHandler);
    }

    /**
     * Called only where the process is emulated, as on the test host: the shared database helper is released,
     * so the next application opens its own database.
     */
    @Override
    public void onTerminate() {
        OpenHelperManager.releaseHelper();
        super.onTerminate();
    }

    public static MainApplication getApplication() {
        return _application;
    }

    public static Context getAppContext() {
        return _application;
    }

    public static Activity getCurrentActivity() {
        return _currentActivity;
    }

    public ObjectGraph getApplicationGraph() {
        return _applicationGraph;
    }
}
