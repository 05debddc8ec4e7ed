/*
 * Creates a new asset metadata repository on each call, backed by the default shared preferences
 * and an Editor taken from them.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.android.manager.tourdata.persistence.AssetMetadataRepository;
import io.calvaza.android.manager.tourdata.persistence.preferences.DbPreferencesAssetMetadataRepository;
import io.calvaza.android.utils.injectors.ApplicationInjector;

public class AssetMetadataRepositoryInjector {
    public static AssetMetadataRepository assetMetadataRepository() {
        // Each call to edit() yields a fresh Editor, and changes made through it stay invisible
        // until commit or apply is called on it.
        return new DbPreferencesAssetMetadataRepository(ApplicationInjector.defaultSharedPreferences(), ApplicationInjector.defaultSharedPreferences().edit());
    }
}
