/*
 * Writes a parsed tour set into the tour repository inside one SQLite transaction on the given
 * database. Callers open it with beginTransaction, call updateDataFor, then finish with
 * commitTransaction to keep the writes or with cancelTransaction to drop them.
 */
package io.calvaza.android.manager.tourdata.persistence.updater;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.PropertySet;
import io.calvaza.android.manager.tourdata.models.server.TourMLRef;
import io.calvaza.android.manager.tourdata.models.server.TourSet;
import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.persistence.WritableTourRepository;

public class RepositoryTourSetUpdater implements ItemUpdater<TourSet> {

    private final SQLiteDatabase db;

    private final WritableTourRepository writableTourRepository;

    public RepositoryTourSetUpdater(SQLiteDatabase db, WritableTourRepository writableTourRepository) {
        this.db = db;
        this.writableTourRepository = writableTourRepository;
    }

    @Override
    public void beginTransaction() {
        db.beginTransaction();
    }

    @Override
    public void updateDataFor(TourSet mainData) {

        // First we delete all property sets of the tour set.
        writableTourRepository.deleteAllPropertySetsFromTourSet();

        // Now we store all tours
        for (TourMLRef tour : mainData.getTourml()) {
            // Each tour reference is saved before its property sets, which are stored with the
            // tour's id, no stop id and the flag true.
            writableTourRepository.saveTourmlRef(tour);

            for (PropertySet propertySet : tour.getPropertySetList()) {
                writableTourRepository.savePropertySet(propertySet, tour.getId(), null, true);
            }
        }

        // Tour-set assets are saved with a null tour id, unlike the per-tour assets saved by the
        // tour updater.
        for (Asset asset : mainData.getAssets()) {
            writableTourRepository.saveAsset(asset, null);
        }
    }

    @Override
    public void cancelTransaction() {
        // Ending without marking success rolls back every write made since beginTransaction.
        db.endTransaction();
    }

    @Override
    public void commitTransaction() {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

}
