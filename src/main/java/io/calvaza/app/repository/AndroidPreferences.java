/*
 * Adapts Android SharedPreferences to the app's Preferences interface. Reads go straight to the
 * SharedPreferences instance, and every write goes through the shared Editor followed by apply().
 * apply() saves in the background and reports no failure to the caller.
 */
package io.calvaza.app.repository;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import io.calvaza.app.mvp.repository.Preferences;

public class AndroidPreferences implements Preferences {

    private final SharedPreferences preferences;
    private final Editor editor;

    public AndroidPreferences(SharedPreferences preferences, Editor editor) {
        this.preferences = preferences;
        this.editor = editor;
    }

    @Override
    public String getString(String key) {
        // Returns null when the key is absent, unlike the other getters, which take a
        // caller-supplied default.
        return preferences.getString(key, null);
    }

    @Override
    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public void setInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public void setLong(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    @Override
    public void clear() {
        // Removes every key held by this preferences file, not just one.
        editor.clear();
        editor.apply();
    }

    @Override
    public void delete(String key) {
        // Deleting a key that is not present leaves the file unchanged.
        editor.remove(key);
        editor.apply();
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

}
