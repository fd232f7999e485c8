package com.zalrelia.voicechange.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrelia.voicechange.App;
import com.zalrelia.voicechange.common.entity.EffectType;

import java.lang.reflect.Type;
import java.util.List;

/**
 * A SharedPreferences store of the running App; lists are kept as Gson JSON strings.
 */
public class SP {

    private static SP defaultSP;
    private static App defaultSPApp;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public SP(String name) {
        preferences = App.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The app's default store (the file PreferenceManager uses as default), renewed when the
     * application instance changes.
     */
    public static synchronized SP getDefaultSP() {
        App app = App.getInstance();
        if (defaultSP == null || defaultSPApp != app) {
            defaultSP = new SP(app.getPackageName() + "_preferences");
            defaultSPApp = app;
        }
        return defaultSP;
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * The stored list of EffectType; empty when nothing is stored.
     */
    public List<EffectType> getList(String key) {
        return getList(key, new TypeToken<List<EffectType>>() {
        }.getType());
    }

    /**
     * The stored list read as listType (e.g. new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType());
     * empty when nothing is stored.
     */
    public <E> List<E> getList(String key, Type listType) {
        return gson.fromJson(preferences.getString(key, "[]"), listType);
    }

    public void putListObj(String key, List list) {
        putString(key, gson.toJson(list));
    }
}
