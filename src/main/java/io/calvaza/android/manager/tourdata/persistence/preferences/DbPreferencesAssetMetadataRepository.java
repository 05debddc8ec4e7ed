/*
 * Keeps asset MD5 strings in SharedPreferences under keys made of a fixed prefix plus the asset
 * id, and commits each change through the supplied editor at once. The tourId arguments never
 * enter the key, so the entries of every tour share one namespace.
 */
package io.calvaza.android.manager.tourdata.persistence.preferences;

import android.content.SharedPreferences;

import io.calvaza.android.manager.tourdata.persistence.AssetMetadataRepository;

public class DbPreferencesAssetMetadataRepository implements AssetMetadataRepository {

    private static final String MD5_PREFIX = "asset-metadata-md5-";

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    public DbPreferencesAssetMetadataRepository(SharedPreferences preferences,
                                                SharedPreferences.Editor editor) {
        this.preferences = preferences;
        this.editor = editor;
    }

    @Override
    public String getMd5(String tourId, String assetId) {
        return preferences.getString(keyFor(assetId), null);
    }

    @Override
    public void putMd5(String tourId, String assetId, String md5) {
        editor.putString(keyFor(assetId), md5);
        editor.commit();
    }

    @Override
    public void clear(String tourId) {
        // Removes every key that carries the prefix, whatever tourId is passed; the removals are
        // queued on the editor and applied together by the one commit below.
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(MD5_PREFIX)) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    private String keyFor(String assetId) {
        return MD5_PREFIX + assetId;
    }
}
