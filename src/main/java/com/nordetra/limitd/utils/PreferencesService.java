/*
 * Stores boolean settings in a single private SharedPreferences file that is opened once, in the
 * constructor.
 */
package com.nordetra.limitd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Application preferences; each key is the string resource of the given id.
 */
@Singleton
public class PreferencesService {
    private final Context _context;
    private final SharedPreferences _preferences;

    @Inject
    public PreferencesService(Context context) {
        _context = context;
        // Uses the same file name as Android's default shared preferences, so values written by
        // PreferenceManager-based settings screens are read here too.
        _preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(int keyResId, boolean defaultValue) {
        return _preferences.getBoolean(_context.getString(keyResId), defaultValue);
    }

    public void setBoolean(int keyResId, boolean value) {
        // apply saves to disk asynchronously, but the in-memory value changes at once, so a
        // following getBoolean sees it.
        _preferences.edit().putBoolean(_context.getString(keyResId), value).apply();
    }
}
