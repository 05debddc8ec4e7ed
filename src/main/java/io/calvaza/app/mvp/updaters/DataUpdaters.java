package io.calvaza.app.mvp.updaters;

/**
 * Requests a refresh of one tour's data, or of the tour set's.
 */
public interface DataUpdaters {

    void updateTour(String tourId);

    void updateTourSet();
}
