/*
 * Keeps small app-wide flags and values in the private "app_config" SharedPreferences file:
 * first-run and home-guide flags, the last update version seen, and integers stored under a
 * "LayoutManager." key prefix. Each write uses apply(), so it takes effect in memory at once and
 * reaches disk in the background.
 */
package com.velnenia.repository.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velnenia.repository.local2.CacheStore;

class LocalConfigRepository implements CacheStore {

    private SharedPreferences preferences;
    private Context context;

    LocalConfigRepository(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    @Override
    public boolean isFirstRun() {
        // Defaults to true until markFirstRunDone is called.
        return preferences.getBoolean("first.run", true);
    }

    @Override
    public void markFirstRunDone() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("first.run", false);
        editor.apply();
    }

    @Override
    public boolean isHomeGuidePending() {
        // Reads the same key that markHomeGuideDone() writes. It defaults to true, and after
        // markHomeGuideDone() it returns false.
        return preferences.getBoolean("learn.first.learn_home_index", true);
    }

    @Override
    public void markHomeGuideDone() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("learn.first.learn_home_index", false);
        editor.apply();
    }

    @Override
    public boolean isNewUpdateVersion(String version) {
        // An empty or null version is never treated as new.
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        // Before any saveUpdateVersion the stored value is "", so every non-empty version counts
        // as new; once a version is saved, the same version returns false.
        String lastUpdateVersion = preferences.getString("last.updateVersion", "");
        return !TextUtils.equals(lastUpdateVersion, version);
    }

    @Override
    public void saveUpdateVersion(String version) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("last.updateVersion", version);
        editor.apply();
    }

    @Override
    public int getInt(String key) {
       // Keys are prefixed, so getInt("home") reads "LayoutManager.home"; a missing key gives 0.
       return  preferences.getInt("LayoutManager." + key, 0);
    }

    @Override
    public void putInt(String key, int state) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("LayoutManager." + key, state);
        editor.apply();
    }
}
