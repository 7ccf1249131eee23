/*
 * Turns Android activity lifecycle callbacks into signals that other code can listen to. The
 * constructor registers an inner listener with the application and creates one signal per
 * callback. Each callback then dispatches the activity, or, for created and save-instance-state,
 * an ActivityBundle pairing it with its Bundle. Only the resumed, post-resumed, paused and
 * destroyed signals have public getters.
 */
package com.nordetra.limitd.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nordetra.limitd.MainApplication;
import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ActivityLifecycleService
{
    private final SignalFactory.SignalImpl<ActivityBundle> _activityCreatedSignal;
    private final SignalFactory.SignalImpl<Activity> _activityStartedSignal;
    private final SignalFactory.SignalImpl<Activity> _activityResumedSignal;
    private final SignalFactory.SignalImpl<Activity> _activityPostResumedSignal;
    private final SignalFactory.SignalImpl<Activity> _activityPausedSignal;
    private final SignalFactory.SignalImpl<Activity> _activityStoppedSignal;
    private final SignalFactory.SignalImpl<ActivityBundle> _activitySaveInstanceStateSignal;
    private final SignalFactory.SignalImpl<Activity> _activityDestroyedSignal;
    
    @Inject
    public ActivityLifecycleService(MainApplication app, SignalFactory signalFactory)
    {
        // The listener is an inner class and reads the signal fields only when a callback arrives,
        // not at registration.
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbackListener());
        
        // All eight signals come from the same factory and are held in final fields, so each
        // signal object lasts as long as the service.
        _activityCreatedSignal = signalFactory.createSignal();
        _activityStartedSignal = signalFactory.createSignal();
        _activityResumedSignal = signalFactory.createSignal();
        _activityPostResumedSignal = signalFactory.createSignal();
        _activityPausedSignal = signalFactory.createSignal();
        _activityStoppedSignal = signalFactory.createSignal();
        _activitySaveInstanceStateSignal = signalFactory.createSignal();
        _activityDestroyedSignal = signalFactory.createSignal();
    }
    
    public Signal<Activity> getActivityResumedSignal()
    {
        return _activityResumedSignal;
    }
    
    public Signal<Activity> getActivityPostResumedSignal()
    {
        return _activityPostResumedSignal;
    }
    
    public Signal<Activity> getActivityPausedSignal()
    {
        return _activityPausedSignal;
    }
    
    public Signal<Activity> getActivityDestroyedSignal()
    {
        return _activityDestroyedSignal;
    }
    
    /**
     * Each callback forwards to exactly one signal, except onActivityResumed, which dispatches
     * two.
     */
    private class ActivityLifecycleCallbackListener implements Application.ActivityLifecycleCallbacks
    {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {
            // Created needs the Bundle as well as the activity, so both are wrapped in an
            // ActivityBundle; save-instance-state does the same.
            _activityCreatedSignal.dispatch(new ActivityBundle(activity, savedInstanceState));
        }

        @Override
        public void onActivityStarted(Activity activity)
        {
            _activityStartedSignal.dispatch(activity);
        }

        @Override
        public void onActivityResumed(Activity activity)
        {
            // Resumed is dispatched before post-resumed, so code that must act after the resumed
            // signal has been sent listens on the post-resumed one.
            _activityResumedSignal.dispatch(activity);

            _activityPostResumedSignal.dispatch(activity);
        }

        @Override
        public void onActivityPaused(Activity activity)
        {
            _activityPausedSignal.dispatch(activity);
        }

        @Override
        public void onActivityStopped(Activity activity)
        {
            _activityStoppedSignal.dispatch(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState)
        {
            _activitySaveInstanceStateSignal.dispatch(new ActivityBundle(activity, outState));
        }

        @Override
        public void onActivityDestroyed(Activity activity)
        {
            _activityDestroyedSignal.dispatch(activity);
        }
    }
    
    /**
     * Pairs an activity with a Bundle in final fields; for onActivityCreated the Bundle is null
     * when Android is not restoring saved state.
     */
    public static class ActivityBundle
    {
        public final Activity activity;
        public final Bundle bundle;
        
        public ActivityBundle(Activity activity, Bundle bundle)
        {
            this.activity = activity;
            this.bundle = bundle;
        }
    }
}
