/*
 * Sits in front of another ArtworkRepository. A successful item lookup is stored under its id, and
 * later subscriptions for that id are answered from the map without reaching the inner repository.
 */
package io.calvaza.app.repository.artwork;

import io.calvaza.app.mvp.bean.aspects.ArtworkDetail;
import io.calvaza.app.mvp.bean.aspects.ArtworkItem;
import io.calvaza.app.mvp.repository.tour.ArtworkRepository;

import java.util.HashMap;
import java.util.Map;

import rx.Single;

/**
 * Decorator that keeps artwork items in memory by id, for the life of this instance. Every other
 * call goes straight to the inner repository.
 */
public class MemoryCachingArtworkRepository implements ArtworkRepository {

    private final ArtworkRepository innerRepository;
    private final Map<String, ArtworkItem> artworkItems = new HashMap<>();

    public MemoryCachingArtworkRepository(ArtworkRepository innerRepository) {
        this.innerRepository = innerRepository;
    }

    @Override
    public Single<ArtworkDetail> observeArtworkDetail(String artworkId) {
        return innerRepository.observeArtworkDetail(artworkId);
    }

    @Override
    public Single<ArtworkItem> observeArtworkItem(final String artworkId) {
        // Single.defer checks the map at subscription time, not when the Single is built. Only
        // doOnSuccess writes the map, so a failed id is fetched again next time, and two
        // subscriptions before the first success both reach the inner repository.
        return Single.defer(() -> artworkItems.containsKey(artworkId)
                ? Single.just(artworkItems.get(artworkId))
                : innerRepository.observeArtworkItem(artworkId).doOnSuccess(item -> artworkItems.put(artworkId, item)));
    }

    @Override
    public Single<Boolean> isArtwork(String artworkId) {
        return innerRepository.isArtwork(artworkId);
    }
}
