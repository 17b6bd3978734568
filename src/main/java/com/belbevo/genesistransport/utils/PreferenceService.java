/*
 * One shared instance, made by init and read through getInstance, wraps the default
 * SharedPreferences. getInstance returns null until init has run.
 */
package com.belbevo.genesistransport.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's stored settings and cached data, in the default SharedPreferences. BaseActivity
 * initialises it with the application context.
 */
public class PreferenceService {
    private static PreferenceService instance;
    private final SharedPreferences preferences;

    private PreferenceService(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void init(Context context) {
        // Holding the application context stops the shared instance from keeping an activity
        // alive. Each init replaces the instance, with the same preferences behind it.
        instance = new PreferenceService(context.getApplicationContext());
    }

    public static PreferenceService getInstance() {
        return instance;
    }

    public int getInt(String key) {
        // An unset key gives 0.
        return preferences.getInt(key, 0);
    }

    /**
     * Null when the key is unset.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getString right afterwards sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
