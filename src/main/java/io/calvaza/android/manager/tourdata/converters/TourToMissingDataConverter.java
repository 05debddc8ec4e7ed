/*
 * Computes what a tour still needs. The tour and the tours its extra parser emits are flattened
 * into assets, filtered and collected into a list. missingDataFor then sums that list and adds the
 * locally recorded size for the tour id. TourSetToMissingDataConverter reuses the same
 * missingDataFor.
 */
package io.calvaza.android.manager.tourdata.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector;
import io.calvaza.android.manager.tourdata.models.MissingData;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The assets of a tour, and of the tours the extra parser finds in it, that the filter keeps,
 * with their total size and the size of the downloaded tour document.
 */
public class TourToMissingDataConverter implements Converter<Tour, MissingData> {

    private final Func1<Asset, Boolean> assetFilter;
    private final ItemInfoProvider itemInfoProvider;
    private final Func1<Tour, Observable<Tour>> extraParser;

    public TourToMissingDataConverter(Func1<Asset, Boolean> assetFilter, ItemInfoProvider itemInfoProvider, Func1<Tour, Observable<Tour>> extraParser) {
        this.assetFilter = assetFilter;
        this.itemInfoProvider = itemInfoProvider;
        this.extraParser = extraParser;
    }

    @Override
    public MissingData convert(Tour tour) {
        // concatWith puts the tour's own assets before those of the extra tours.
        // toBlocking().single() waits for the whole chain and throws if the extra parser emits an
        // error.
        List<Asset> assets = Observable.just(tour).concatWith(Observable.just(tour).flatMap(extraParser))
                .flatMap(FuncInjector.assetDecoratedToAssets())
                .filter(assetFilter)
                .toList().toBlocking().single();
        return missingDataFor(assets, itemInfoProvider.localUpdatedSize(tour.getId()));
    }

    static MissingData missingDataFor(List<Asset> assets, long metadataSize) {
        // A long accumulator sums the source sizes: assets of 1000 and 2500 give 3500. An empty
        // list gives 0, with onlyMetadata true.
        long size = 0;
        for (Asset asset : assets) {
            size += asset.getSource().getSize();
        }
        return MissingData.Builder.missingData()
                .withOnlyMetadata(assets.isEmpty())
                .withMissingAssets(assets)
                .withMissingAssetsSize(size)
                .withMetadataSize(metadataSize)
                .build();
    }
}
