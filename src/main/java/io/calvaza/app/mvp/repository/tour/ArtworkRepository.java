/*
 * Declares one-shot lookups by artwork id: detail, list item, and a Boolean telling whether the id
 * is an artwork. Each is delivered as an rx Single.
 */
package io.calvaza.app.mvp.repository.tour;

import io.calvaza.app.mvp.bean.aspects.ArtworkDetail;
import io.calvaza.app.mvp.bean.aspects.ArtworkItem;

import rx.Single;

public interface ArtworkRepository {

    Single<ArtworkDetail> observeArtworkDetail(String artworkId);
    Single<ArtworkItem> observeArtworkItem(String artworkId);
    Single<Boolean> isArtwork(String artworkId);
}
