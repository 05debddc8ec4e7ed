package io.calvaza.android.manager.tourdata.persistence.preferences;

import android.content.SharedPreferences;

import io.calvaza.android.manager.tourdata.persistence.AssetMetadataRepository;

/**
 * Keys are namespaced by tour. For example, tourId "t1" and assetId "a.png" give
 * "asset-metadata-md5-t1-a.png".
 */
public class PreferencesAssetMetadataRepository implements AssetMetadataRepository {

    private static final String MD5_PREFIX = "asset-metadata-md5-";

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    public PreferencesAssetMetadataRepository(SharedPreferences preferences,
                                              SharedPreferences.Editor editor) {
        this.preferences = preferences;
        this.editor = editor;
    }

    @Override
    public String getMd5(String tourId, String assetId) {
        return preferences.getString(keyFor(tourId, assetId), null);
    }

    @Override
    public void putMd5(String tourId, String assetId, String md5) {
        editor.putString(keyFor(tourId, assetId), md5);
        // commit writes synchronously, so the value is stored before putMd5 returns.
        editor.commit();
    }

    @Override
    public void clear(String tourId) {
        for (String key : preferences.getAll().keySet()) {
            // For each use we want to ensure that the keys for other tour are not cleared.
            if (key.startsWith(keyFor(tourId, ""))) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    /**
     * A hidden part of the interface is that the retrieved and stored assets's MD5s
     * are stored in a namespace, so the values of multiple tours can be stored simultaneously.
     */
    private String keyFor(String tourId, String assetId) {
        String prefix = MD5_PREFIX;
        // A null tourId yields "asset-metadata-md5-<assetId>" with no tour segment.
        if (tourId != null) {
            prefix = prefix + tourId + "-";
        }

        return prefix + assetId;
    }

}
