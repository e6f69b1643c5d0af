package com.torvavio.utils;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The application; keeps the saved measurements and unit choices in its shared preferences.
 */
public class AppController extends Application {

    /**
     * Set only in onCreate, so getInstance returns null until the application is created.
     */
    private static AppController instance;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    private SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /** Stores a String as a String and an Integer as an Integer. */
    public void saveDatatoPrefs(String key, Object value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Anything but an Integer must be a String or null, or the cast throws
            // ClassCastException.
            editor.putString(key, (String) value);
        }
        // apply writes to disk later, but the next read already sees the new value.
        editor.apply();
    }

    /** Reads the value stored under key, of the same type as defaultValue. */
    public Object getPrefsData(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            // A key stored as a String makes getInt throw ClassCastException.
            return getPrefs().getInt(key, (Integer) defaultValue);
        }
        return getPrefs().getString(key, (String) defaultValue);
    }
}
