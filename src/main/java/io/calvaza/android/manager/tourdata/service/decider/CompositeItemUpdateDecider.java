/*
 * Combines deciders with a logical AND, asking them in the order they were given.
 */
package io.calvaza.android.manager.tourdata.service.decider;

import java.util.Arrays;
import java.util.List;

/**
 * Allows an update only when every decider allows it.
 */
public class CompositeItemUpdateDecider implements ItemUpdateDecider {

    private final List<ItemUpdateDecider> deciders;

    private CompositeItemUpdateDecider(List<ItemUpdateDecider> deciders) {
        this.deciders = deciders;
    }

    public static ItemUpdateDecider compositeItemUpdateDecider(ItemUpdateDecider... deciders) {
        return new CompositeItemUpdateDecider(Arrays.asList(deciders));
    }

    @Override
    public boolean shouldUpdate(boolean isTourSet, String itemId) {
        // Stops at the first refusal, so later deciders are not asked. With no deciders at all,
        // the loop is skipped and the update is allowed.
        for (ItemUpdateDecider decider : deciders) {
            if (!decider.shouldUpdate(isTourSet, itemId)) {
                return false;
            }
        }
        return true;
    }
}
