/*
 * Keeps one lazily created settings object, stored as JSON in private shared preferences. Callers
 * read or change notificationsEnabled on the instance from getInstance, then call save to write it
 * back.
 */
package com.fenvitix.messenger.modules.settings.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.google.gson.Gson;

public class SettingsHolder {
    /**
     * Gson skips static fields by default, so only notificationsEnabled is written to the stored
     * JSON.
     */
    private static final transient String SHARED_PREF_KEY = "settings_holder";
    private static final transient String GLOBAL_APPLICATION_PREFERENCES = "global_application_preferences";
    private static transient SettingsHolder instance;
    public boolean notificationsEnabled;

    public static SettingsHolder getInstance() {
        if (instance == null) {
            String json = getSharedPrefs().getString(SHARED_PREF_KEY, "");
            FLog.d(SettingsHolder.class.getSimpleName() + " load from shared prefs: " + json);
            // When the key is missing, the empty default is returned. A first run then builds the
            // defaults with notifications on and stores them at once.
            if (TextUtils.isEmpty(json)) {
                instance = new SettingsHolder();
                instance.notificationsEnabled = true;
                instance.save();
            } else {
                instance = new Gson().fromJson(json, SettingsHolder.class);
            }
        }
        return instance;
    }

    private static SharedPreferences getSharedPrefs() {
        return Application.getInstance().getSharedPreferences(GLOBAL_APPLICATION_PREFERENCES, Context.MODE_PRIVATE);
    }

    public void save() {
        SharedPreferences.Editor prefEditor = getSharedPrefs().edit();
        String json = new Gson().toJson(this);
        prefEditor.putString(SHARED_PREF_KEY, json);
        // apply changes the in-memory preferences now and writes to disk in the background, so
        // save does not block its caller.
        prefEditor.apply();
        FLog.d("Save to shared pref settings holder: " + json);
    }
}
