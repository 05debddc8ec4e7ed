package io.calvaza.app.mvp.repository;

/**
 * The tours the user chose to keep in sync.
 */
public interface SavedTourRepository {

    boolean isSaved(String tourId);

    void save(String tourId);

    void delete(String tourId);
}
