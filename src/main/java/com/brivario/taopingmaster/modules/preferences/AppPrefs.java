/*
 * Stores boolean flags by string key in one shared-preferences file, through a single lazily
 * created instance; each write opens a fresh editor and commits it synchronously, and clear()
 * empties the whole file.
 */
package com.brivario.taopingmaster.modules.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivario.taopingmaster.MyApplication;

public class AppPrefs {
    private static AppPrefs instance;

    private String prefName = "com.chinacnit.cloudpublishapp.authority.new";
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private AppPrefs() {
        prefs = MyApplication.getAppContext().getSharedPreferences(prefName,
                Context.MODE_APPEND);
    }

    public static AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }

        return instance;
    }

    /**
     * value must be non-null, because it is unboxed for putBoolean and unboxing null throws
     * NullPointerException.
     */
    public void setBoolean(final String key, final Boolean value) {
        editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * A key that was never set, or was removed by clear(), reads as false.
     */
    public Boolean getBoolean(final String key) {
        return prefs.getBoolean(key, false);
    }

    public void clear() {
        editor = prefs.edit();
        editor.clear();
        editor.commit();
    }
}
