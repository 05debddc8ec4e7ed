package io.calvaza.android.manager.tourdata.database;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

import java.io.File;

/**
 * This entity is responsible for providing
 * all informations, data and objects
 * about the local database item.
 */
public interface DbInfoProvider {
    /**
     * Local database file. It may not exist yet, so callers check before opening it.
     */
    File databaseFile();

    String databaseRemotePath();

    File assetFile(Asset asset);

    /**
     * Checksum of the file that assetFile returns for the same asset.
     */
    String assetMd5(Asset asset);

    String databaseMd5();
}
