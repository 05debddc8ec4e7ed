package io.calvaza.android.manager.tourdata.providers;

import io.calvaza.android.manager.tourdata.models.server.Asset;

/**
 * The server paths and local files of an item (a tour or a tour set) and of its assets.
 */
public interface ItemInfoProvider {

    String remotePath(String itemId);

    String remoteZipPath(String itemId);

    String localFolderPath(String itemId);

    String localPath(String itemId);

    /**
     * Where a downloaded new version of the item's document waits before replacing localPath.
     */
    String updatedLocalPath(String itemId);

    String localAssetPath(String itemId, Asset asset);

    /**
     * Null when the item's document is absent.
     */
    String localMd5(String itemId);

    /**
     * Null when the asset file is absent.
     */
    String localAssetMd5(String itemId, String assetUri);

    long localUpdatedSize(String itemId);
}
