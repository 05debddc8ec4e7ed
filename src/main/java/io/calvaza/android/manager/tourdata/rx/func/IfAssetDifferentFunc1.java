/*
 * Filter predicate that selects an asset for update when the asset has a source and the tour's
 * locally stored MD5 for that source URI is missing or differs from the source's MD5.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import rx.functions.Func1;

public class IfAssetDifferentFunc1 implements Func1<Asset, Boolean> {

    private final ItemInfoProvider itemInfoProvider;
    private final String tourId;

    public IfAssetDifferentFunc1(ItemInfoProvider itemInfoProvider, String tourId) {
        this.itemInfoProvider = itemInfoProvider;
        this.tourId = tourId;
    }

    @Override
    public Boolean call(Asset asset) {
        if (asset.hasSource()) {
            String localMd5 = itemInfoProvider.localAssetMd5(tourId, asset.getSource().getUri());
            // A null local MD5 means nothing is stored yet, so the asset counts as different and
            // is selected.
            return localMd5 == null || !localMd5.equals(asset.getSource().getMd5());
        }

        // Assets without a source are never selected.
        return false;
    }


}
