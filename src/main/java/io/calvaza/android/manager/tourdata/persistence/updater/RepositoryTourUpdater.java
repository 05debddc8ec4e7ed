/*
 * Replaces one tour's stored data with the content of a parsed Tour, inside a SQLite transaction
 * that callers open, fill through updateDataFor and then commit or cancel. The tour is deleted by
 * id and then rewritten in order: tour-level texts, property sets and app resources, then the
 * tour's assets, then each stop with its texts, asset references, stop references and property
 * sets.
 */
package io.calvaza.android.manager.tourdata.persistence.updater;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.manager.tourdata.models.server.AppResource;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.AssetRef;
import io.calvaza.android.manager.tourdata.models.server.LocalizedText;
import io.calvaza.android.manager.tourdata.models.server.PropertySet;
import io.calvaza.android.manager.tourdata.models.server.Stop;
import io.calvaza.android.manager.tourdata.models.server.StopRef;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.models.server.TourMetadata;
import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.persistence.WritableTourRepository;

public class RepositoryTourUpdater implements ItemUpdater<Tour> {

    private final SQLiteDatabase db;

    private final WritableTourRepository writableTourRepository;

    public RepositoryTourUpdater(SQLiteDatabase db, WritableTourRepository writableTourRepository) {
        this.db = db;
        this.writableTourRepository = writableTourRepository;
    }

    @Override
    public void beginTransaction() {
        db.beginTransaction();
    }

    @Override
    public void updateDataFor(Tour mainData) {

        // First we delete the tour in the repository.
        writableTourRepository.deleteTour(mainData.getId());

        // The delete must stay ahead of all the saves, so that it cannot remove the rows this
        // update writes.
        saveTourMainData(mainData);

        // Assets are saved with the tour id, which ties them to this tour.
        for (Asset asset : mainData.getAssets()) {
            writableTourRepository.saveAsset(asset, mainData.getId());
        }

        for (Stop stop : mainData.getStops()) {
            saveStop(stop, mainData.getId());
        }
    }

    /**
     * Saves the stop but not any of it's substops
     */
    private void saveStop(Stop stop, String tourId) {
        writableTourRepository.saveStop(stop, tourId);

        // The list is copied into an array of matching size, so a stop with two titles yields a
        // two-element array and an empty list yields an empty one.
        LocalizedText[] titleTexts = stop.getTitles()
                .toArray(new LocalizedText[stop.getTitles().size()]);
        // Passing the stop id sets these texts apart from tour-level texts, which are saved with a
        // null stop id.
        writableTourRepository.saveLocalizedText("title",
                tourId, stop.getId(), titleTexts);

        LocalizedText[] descriptionTexts = stop.getDescriptions()
                .toArray(new LocalizedText[stop.getDescriptions().size()]);
        writableTourRepository.saveLocalizedText("description",
                tourId, stop.getId(), descriptionTexts);


        // Asset and stop references are stored under both the tour id and the id of the owning
        // stop.
        for (AssetRef assetRef : stop.getAssetRefList()) {
            writableTourRepository.saveAssetRef(assetRef, tourId, stop.getId());
        }

        for (StopRef stopRef : stop.getStopRefList()) {
            writableTourRepository.saveStopRef(stopRef, tourId, stop.getId());
        }

        for (PropertySet propertySet : stop.getPropertySetList()) {
            // Stop property sets pass false as the last argument, as tour metadata property sets
            // do; of these updaters, only the tour-set updater passes true.
            writableTourRepository.savePropertySet(propertySet, tourId, stop.getId(), false);
        }
    }

    private void saveTourMainData(Tour mainData) {
        // Tour-level texts and property sets use a null stop id, and authors are saved only at
        // this level.
        TourMetadata metadata = mainData.getMetadata();
        LocalizedText[] titleTexts = metadata.getTitles()
                .toArray(new LocalizedText[metadata.getTitles().size()]);
        writableTourRepository.saveLocalizedText("title",
                mainData.getId(), null, titleTexts);

        LocalizedText[] descriptionTexts = metadata.getDescriptions()
                .toArray(new LocalizedText[metadata.getDescriptions().size()]);
        writableTourRepository.saveLocalizedText("description",
                mainData.getId(), null, descriptionTexts);

        LocalizedText[] authorTexts = metadata.getAuthors()
                .toArray(new LocalizedText[metadata.getAuthors().size()]);
        writableTourRepository.saveLocalizedText("author",
                mainData.getId(), null, authorTexts);

        for (PropertySet propertySet : metadata.getPropertySets()) {
            writableTourRepository.savePropertySet(propertySet, mainData.getId(), null, false);
        }

        for (AppResource appResource : metadata.getAppResources()) {
            writableTourRepository.saveAppResource(appResource, mainData.getId());
        }
    }

    @Override
    public void cancelTransaction() {
        // Without setTransactionSuccessful, endTransaction rolls back every write made since
        // beginTransaction.
        db.endTransaction();
    }

    @Override
    public void commitTransaction() {
        // Marking success before endTransaction makes the writes permanent; in a nested
        // transaction they are committed only when the outermost one ends.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

}
