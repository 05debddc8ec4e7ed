/*
 * On each asset progress callback, records the MD5 that the matching item info provider holds
 * locally for the asset's original file path, stored against the asset id.
 */
package io.calvaza.android.manager.tourdata.service.listener;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.persistence.AssetMetadataRepository;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;

public class PersistingMd5FromTourmlUpdateServiceListener extends NoOpUpdateServiceListener {

    private final AssetMetadataRepository assetMetadataRepository;
    private final ItemInfoProvider toursetInfoProvider;
    private final ItemInfoProvider tourInfoProvider;

    public PersistingMd5FromTourmlUpdateServiceListener(AssetMetadataRepository assetMetadataRepository, ItemInfoProvider toursetInfoProvider, ItemInfoProvider tourInfoProvider) {
        this.assetMetadataRepository = assetMetadataRepository;
        this.toursetInfoProvider = toursetInfoProvider;
        this.tourInfoProvider = tourInfoProvider;
    }

    @Override
    public void onUpdateProgress(AbstractUpdateService service, boolean isTourset, String tourId, Asset asset) {
        // The tourset provider is used for tourset updates and the tour provider otherwise. Both
        // are queried by tour id and the original file path.
        String assetMD5 = (isTourset ? toursetInfoProvider : tourInfoProvider).localAssetMd5(tourId, asset.getOriginalFile().getPath());

        // When the provider has no MD5 for that path, nothing is stored.
        if (assetMD5 != null) {
            // Tourset entries are keyed with a null tour id, and tour entries under their tour id.
            assetMetadataRepository.putMd5(isTourset ? null : tourId, asset.getAssetId(), assetMD5);
        }
    }
}
