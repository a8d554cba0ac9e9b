/*
 * Wraps one named SharedPreferences file in private mode behind typed getters and putters. Every
 * call fetches the file anew through AppContext's context. Every write is a single-key edit
 * committed with apply, so the value reads back at once while the disk write happens later.
 */
package preference;

import android.content.Context;
import android.content.SharedPreferences;

import util.AppContext;

/**
 * One named SharedPreferences file of the application, so values outlive the process.
 */
public class PreferenceStore {

    private final String name;

    public PreferenceStore(String name) {
        this.name = name;
    }

    /**
     * Nothing is cached, so AppContext must already hold a context before any method here is
     * called.
     */
    private SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * Reading a key stored under another type throws ClassCastException; the default is returned
     * only when the key is absent.
     */
    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
