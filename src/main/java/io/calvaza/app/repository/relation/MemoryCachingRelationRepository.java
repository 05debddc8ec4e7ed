/*
 * Wraps another RelationRepository and passes most lookups straight through, but keeps person and
 * artwork items in in-memory maps keyed by id. observePersonItem and observeArtworkItem send the
 * inner observable through observeWithCache and then apply the per-class transformer from the
 * TransformerProvider. Nothing in this class removes cache entries, so an item stays cached for as
 * long as this instance lives.
 */
package io.calvaza.app.repository.relation;

import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.aspects.ArtworkItem;
import io.calvaza.app.mvp.bean.aspects.PersonItem;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.bonus.BonusItem;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class MemoryCachingRelationRepository implements RelationRepository {

    private final RelationRepository innerRepository;
    private final TransformerProvider transformerProvider;
    /**
     * Filled only by observeWithCache's doOnNext and read on later subscriptions for the same id.
     */
    private final Map<String, PersonItem> personItems = new HashMap<>();
    private final Map<String, ArtworkItem> artworkItems = new HashMap<>();

    public MemoryCachingRelationRepository(RelationRepository innerRepository, TransformerProvider transformerProvider) {
        this.innerRepository = innerRepository;
        this.transformerProvider = transformerProvider;
    }

    @Override
    public Observable<List<RelatedPoiItem>> observeRelatedPoiItem(String tourId, String poiId) {
        return innerRepository.observeRelatedPoiItem(tourId, poiId);
    }

    @Override
    public Observable<PoiListItem> observeRelatedPoiItem(String poiId) {
        return innerRepository.observeRelatedPoiItem(poiId);
    }

    @Override
    public Observable<PersonItem> observePersonItem(String id) {
        // The inner observable is built on every call, but it is only subscribed on a cache miss;
        // the transformer applies to cached and fresh emissions alike.
        return observeWithCache(id, personItems, innerRepository.observePersonItem(id)).compose(transformerProvider.<PersonItem>getForClass(PersonItem.class));
    }

    @Override
    public Observable<ArtworkItem> observeArtworkItem(String id) {
        return observeWithCache(id, artworkItems, innerRepository.observeArtworkItem(id)).compose(transformerProvider.<ArtworkItem>getForClass(ArtworkItem.class));
    }

    @Override
    public Observable<List<RelatedPoiItem>> observeTourArtworkItem(String tourId) {
        return innerRepository.observeTourArtworkItem(tourId);
    }

    @Override
    public Observable<List<BonusItem>> observeBonusItem(String tourId, String poiId) {
        return innerRepository.observeBonusItem(tourId, poiId);
    }

    @Override
    public Observable<String> observeLsfAssetIdFor(String poiId) {
        return innerRepository.observeLsfAssetIdFor(poiId);
    }

    @Override
    public Observable<String> observeAudioDescriptionPoiIdFor(String poiId) {
        return innerRepository.observeAudioDescriptionPoiIdFor(poiId);
    }

    @Override
    public Observable<List<RelatedPoiItem>> observeTourAudioDescriptionItem(String tourId) {
        return innerRepository.observeTourAudioDescriptionItem(tourId);
    }

    @Override
    public Observable<List<RelatedPoiItem>> observeTourLsfItem(String tourId) {
        return innerRepository.observeTourLsfItem(tourId);
    }

    @Override
    public Observable<List<RelatedPoiItem>> observeTourFalcItem(String tourId) {
        return innerRepository.observeTourFalcItem(tourId);
    }

    // Emits the cached item for the key if present, otherwise subscribes to the source and caches what it emits
    private <E> Observable<E> observeWithCache(final String key, final Map<String, E> cache, final Observable<E> observable) {
        // defer moves the cache check to subscription time, so an observable that was obtained
        // earlier but subscribed later still sees a value cached in between.
        return Observable.defer(new Func0<Observable<E>>() {
            @Override
            public Observable<E> call() {
                if (cache.containsKey(key)) {
                    // On a hit, the cached value is emitted once and the stream completes without
                    // touching the source; HashMap allows null values, so a null that was once
                    // cached is replayed here.
                    return Observable.just(cache.get(key));
                } else {
                    return observable.doOnNext(new Action1<E>() {
                        @Override
                        public void call(E e) {
                            // Each emission overwrites the entry, so if the source emits several
                            // times, the last value is the one kept.
                            cache.put(key, e);
                        }
                    });
                }
            }
        });
    }

}
