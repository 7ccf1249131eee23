/*
 * Wraps ConnectivityManager to report the active network. Each connectivity broadcast becomes a
 * dispatch of the current NetworkInfo on a signal made by the injected SignalFactory; subscribers
 * get the read-only Signal view, and only this class dispatches.
 */
package com.nordetra.limitd.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nordetra.limitd.signal.Signal;
import com.nordetra.limitd.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The active network's state, and a signal fired on each connectivity broadcast.
 */
@Singleton
public class NetworkUtils {
    private final ConnectivityManager _connectivityManager;
    private final SignalFactory.SignalImpl<NetworkInfo> _networkChangedSignal;

    @Inject
    @SuppressWarnings("deprecation")
    public NetworkUtils(Context context, ConnectivityManager connectivityManager, SignalFactory signalFactory) {
        _connectivityManager = connectivityManager;
        _networkChangedSignal = signalFactory.createSignal();
        // Registered in the constructor on the injected context. onReceive runs on the main
        // thread, so the signal's handlers also run there, in the order they were added.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The payload is read fresh on each broadcast and is null when no network is
                // active.
                _networkChangedSignal.dispatch(getNetworkInfo());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @SuppressWarnings("deprecation")
    public NetworkInfo getNetworkInfo() {
        return _connectivityManager.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public boolean isOnline() {
        NetworkInfo networkInfo = getNetworkInfo();
        // A network that is active but not connected, such as one still connecting, counts as
        // offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isNetworkMetered() {
        return _connectivityManager.isActiveNetworkMetered();
    }

    public Signal<NetworkInfo> getNetworkChangedSignal() {
        return _networkChangedSignal;
    }
}
