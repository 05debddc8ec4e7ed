/*
 * Declares one query that delivers a tour's metadata as a single value.
 */
package io.calvaza.app.mvp.repository.tour;

import io.calvaza.app.mvp.bean.data.TourMetadata;

import rx.Single;

public interface TourMetadataRepository {

    Single<TourMetadata> observeMetadata(String tourId);
}
