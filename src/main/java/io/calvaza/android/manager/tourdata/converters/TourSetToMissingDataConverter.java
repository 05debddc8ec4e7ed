/*
 * Builds the MissingData of a tour set. The set's assets pass through the filter, and the kept
 * ones go to missingDataFor in TourToMissingDataConverter, together with the size recorded for
 * this converter's tour set id. missingDataFor sums the asset sizes.
 */
package io.calvaza.android.manager.tourdata.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.MissingData;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.TourSet;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * The assets of the tour set tourSetId that the filter keeps, with their total size and the size
 * of the downloaded tour set document.
 */
public class TourSetToMissingDataConverter implements Converter<TourSet, MissingData> {

    /**
     * The size lookup uses this id, not an id read from the tour set passed to convert.
     */
    private final String tourSetId;
    private final Func1<Asset, Boolean> assetFilter;
    private final ItemInfoProvider itemInfoProvider;

    public TourSetToMissingDataConverter(String tourSetId, Func1<Asset, Boolean> assetFilter, ItemInfoProvider itemInfoProvider) {
        this.tourSetId = tourSetId;
        this.assetFilter = assetFilter;
        this.itemInfoProvider = itemInfoProvider;
    }

    @Override
    public MissingData convert(TourSet tourSet) {
        List<Asset> assets = new ArrayList<>();
        for (Asset asset : tourSet.getAssets()) {
            if (assetFilter.call(asset)) {
                assets.add(asset);
            }
        }
        // When the filter keeps no asset, the result is marked as metadata only.
        return TourToMissingDataConverter.missingDataFor(assets, itemInfoProvider.localUpdatedSize(tourSetId));
    }
}
