package io.calvaza.android.manager.tourdata.providers;

import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.models.server.TourSet;

import rx.Observable;

/**
 * The local tour set and tour documents, parsed.
 */
public interface TourmlsProvider {

    /**
     * Forgets the parsed documents, so the next reads parse the files again.
     */
    void refresh();

    Observable<TourSet> tourset();

    Observable<Tour> tourml(String tourId);
}
