/*
 * Answers whether the tour with the given id may be saved.
 */
package io.calvaza.app.mvp.deciders;

public interface SavingTourDecider {

    boolean canSaveTour(String tourId);
}
