/*
 * Keeps the signed-in user's id, access token and refresh token as three string entries in
 * SharedPreferences. Reads go through the injected preferences and return null when an entry is
 * absent; writes go through the injected editor and are applied after each change.
 */
package io.calvaza.android.continuum.android;

import android.content.SharedPreferences;

import io.calvaza.android.continuum.repositories.UserRepository;

public class PreferenceUserRepository implements UserRepository {

    private static final String KEY_TOKEN = "token";
    private static final String KEY_REFRESH_TOKEN = "refresh-token";
    private static final String KEY_USER_ID = "user-id";
    private final SharedPreferences preferences;
    /**
     * One editor shared by every setter and clear; apply updates the in-memory values at once and
     * writes to disk in the background.
     */
    private final SharedPreferences.Editor editor;

    public PreferenceUserRepository(SharedPreferences preferences, SharedPreferences.Editor editor) {
        this.preferences = preferences;
        this.editor = editor;
    }

    @Override
    public String getUserId() {
        // Returns null when the id was never set or after clear.
        return preferences.getString(KEY_USER_ID, null);
    }

    @Override
    public String getToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    @Override
    public String getRefreshToken() {
        return preferences.getString(KEY_REFRESH_TOKEN, null);
    }

    @Override
    public void setUserId(String userId) {
        editor.putString(KEY_USER_ID, userId);
        // Applying after each put makes every setter take effect on its own, without a separate
        // commit step.
        editor.apply();
    }

    @Override
    public void setToken(String token) {
        editor.putString(KEY_TOKEN, token);
        editor.apply();
    }

    @Override
    public void setRefreshToken(String refreshToken) {
        editor.putString(KEY_REFRESH_TOKEN, refreshToken);
        editor.apply();
    }

    @Override
    public void clear() {
        // The removals are committed together by the single apply below.
        editor.remove(KEY_TOKEN);
        editor.remove(KEY_REFRESH_TOKEN);
        editor.remove(KEY_USER_ID);
        editor.apply();
    }
}
