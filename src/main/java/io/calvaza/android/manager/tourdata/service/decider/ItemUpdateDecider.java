package io.calvaza.android.manager.tourdata.service.decider;

/**
 * Decides whether an item may be updated now.
 */
public interface ItemUpdateDecider {

    boolean shouldUpdate(boolean isTourSet, String itemId);
}
