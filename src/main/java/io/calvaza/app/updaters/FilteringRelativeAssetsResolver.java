/*
 * Works out which asset ids to fetch, either for the inventory or for one tour, by filtering the
 * asset definitions from the inspector. Each query first narrows by target type, then applies the
 * predicate supplied at construction. It then maps each definition to its asset id and gathers the
 * ids into one list. The tour query first reads the tour's locale from the repository and checks
 * definitions against it.
 */
package io.calvaza.app.updaters;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.manager.tourdata.RelativeAssetsResolver;
import io.calvaza.android.manager.tourdata.persistence.ReadableTourRepository;
import io.calvaza.android.manifest.CalvazaAssetInspector;
import io.calvaza.android.manifest.models.AssetDefinition;
import io.calvaza.android.manifest.models.Target;
import io.calvaza.android.manifest.models.TargetType;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class FilteringRelativeAssetsResolver
        implements RelativeAssetsResolver {

    private final CalvazaAssetInspector assetInspector;
    private final ReadableTourRepository tourRepository;
    /**
     * These are filters supplied by the caller. They run after the built-in target and locale
     * checks, so they only see definitions that already passed those checks.
     */
    private Predicate<AssetDefinition> inventoryAssetsPredicate;

    private Predicate<AssetDefinition> tourAssetsPredicate;

    public FilteringRelativeAssetsResolver(CalvazaAssetInspector assetInspector, ReadableTourRepository tourRepository,
                                           Predicate<AssetDefinition> inventoryAssetsPredicate,
                                           Predicate<AssetDefinition> tourAssetsPredicate) {
        this.assetInspector = assetInspector;
        this.tourRepository = tourRepository;
        this.inventoryAssetsPredicate = inventoryAssetsPredicate;
        this.tourAssetsPredicate = tourAssetsPredicate;
    }

    @Override
    public Observable<List<String>> inventoryAssets() {
        // Only INVENTORY-targeted definitions reach the predicate. toList emits one list when the
        // asset stream completes, and an empty list if no definition passes.
        return assetInspector.getAssets()
                .filter(new Func1<AssetDefinition, Boolean>() {
                    @Override
                    public Boolean call(AssetDefinition assetDefinition) {
                        return assetDefinition.getTargetType() == TargetType.INVENTORY;
                    }
                })
                .filter(new Func1<AssetDefinition, Boolean>() {
                    @Override
                    public Boolean call(AssetDefinition assetDefinition) {
                        return inventoryAssetsPredicate.apply(assetDefinition);
                    }
                })
                .map(new Func1<AssetDefinition, String>() {
                    @Override
                    public String call(AssetDefinition assetDefinition) {
                        return assetDefinition.getAssetId();
                    }
                })
                .toList();
    }

    @Override
    public Observable<List<String>> tourAssetsFor(final String tourId) {
        // A tour with no stored locale would give an empty stream and skip the asset query.
        // Switching to a single null keeps the query running with a null locale, which matches
        // assets of every locale. concatMap runs one query per emitted locale, in order.
        return tourRepository.getTourLocale(tourId)
                .switchIfEmpty(Observable.just(null))
                .concatMap(new Func1<String, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> call(final String locale) {
                        return assetInspector.getAssets()
                                .filter(new Func1<AssetDefinition, Boolean>() {
                                    @Override
                                    public Boolean call(AssetDefinition assetDefinition) {
                                        // An asset passes the locale check if either side has no
                                        // locale or the two match. For example, tour locale fr
                                        // keeps assets marked fr or unmarked, and drops en. The
                                        // null checks come before equals so a null locale is never
                                        // dereferenced.
                                        if(assetDefinition.getLocale() == null || locale == null ||
                                                locale.equals(assetDefinition.getLocale())) {

                                            if (assetDefinition.getTargetType() == TargetType.TOUR) {
                                                for (Target target : assetDefinition.getTargetIds()) {
                                                    if (target.getScheme().equals("wztour://") && tourId.equals(target.getId())) {
                                                        return true;
                                                    }
                                                }
                                            }
                                        }
                                        return false;
                                    }
                                })
                                .filter(new Func1<AssetDefinition, Boolean>() {
                                    @Override
                                    public Boolean call(AssetDefinition assetDefinition) {
                                        return tourAssetsPredicate.apply(assetDefinition);
                                    }
                                })
                                .map(new Func1<AssetDefinition, String>() {
                                    @Override
                                    public String call(AssetDefinition assetDefinition) {
                                        return assetDefinition.getAssetId();
                                    }
                                })
                                .toList();
                    }
                })
                .switchIfEmpty(Observable.<List<String>>empty());
    }
}
