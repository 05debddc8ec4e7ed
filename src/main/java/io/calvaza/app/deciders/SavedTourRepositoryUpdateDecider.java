package io.calvaza.app.deciders;

import io.calvaza.android.manager.tourdata.service.decider.ItemUpdateDecider;
import io.calvaza.app.mvp.repository.SavedTourRepository;

/**
 * The tour set is always updated; a tour only when the user saved it.
 */
public class SavedTourRepositoryUpdateDecider implements ItemUpdateDecider {

    private final SavedTourRepository savedTourRepository;

    public SavedTourRepositoryUpdateDecider(SavedTourRepository savedTourRepository) {
        this.savedTourRepository = savedTourRepository;
    }

    @Override
    public boolean shouldUpdate(boolean isTourSet, String itemId) {
        return isTourSet || savedTourRepository.isSaved(itemId);
    }
}
