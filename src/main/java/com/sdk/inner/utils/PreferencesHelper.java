/*
 * Wraps one private SharedPreferences file named at construction and reads and writes string and
 * int values in it by key.
 */
package com.sdk.inner.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SharedPreferences of one name.
 */
public class PreferencesHelper {
    private final SharedPreferences preferences;

    public PreferencesHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply() writes in the background, so the new value is readable at once from this object
        // but may not be on disk yet.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
