/*
 * On each asset progress callback, looks up the asset's MD5 through the database info provider and
 * stores it against the asset id. The other callbacks are inherited from its parent.
 */
package io.calvaza.android.manager.tourdata.service.listener;

import io.calvaza.android.manager.tourdata.database.DbInfoProvider;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.persistence.AssetMetadataRepository;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;

public class PersistingDbMd5UpdateServiceListener extends NoOpUpdateServiceListener {

    private final AssetMetadataRepository assetMetadataRepository;
    private final DbInfoProvider dbInfoProvider;

    public PersistingDbMd5UpdateServiceListener(AssetMetadataRepository assetMetadataRepository, DbInfoProvider dbInfoProvider) {
        this.assetMetadataRepository = assetMetadataRepository;
        this.dbInfoProvider = dbInfoProvider;
    }

    @Override
    public void onUpdateProgress(AbstractUpdateService service, boolean isTourset, String tourId, Asset asset) {
        String assetMD5 = dbInfoProvider.assetMd5(asset);

        // When the provider has no MD5 for the asset, nothing is stored.
        if (assetMD5 != null) {
            // Tourset assets are stored with a null tour id, and tour assets under their tour id.
            assetMetadataRepository.putMd5(isTourset ? null : tourId, asset.getAssetId(), assetMD5);
        }
    }
}
