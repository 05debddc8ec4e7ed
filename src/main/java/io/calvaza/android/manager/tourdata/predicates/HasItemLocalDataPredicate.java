/*
 * Checks for the item's document at the path that ItemInfoProvider.localPath returns for the item
 * id.
 */
package io.calvaza.android.manager.tourdata.predicates;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import java.io.File;

/**
 * True when the item's document is stored locally.
 */
public class HasItemLocalDataPredicate implements Predicate<String> {

    private final ItemInfoProvider itemInfoProvider;

    public HasItemLocalDataPredicate(ItemInfoProvider itemInfoProvider) {
        this.itemInfoProvider = itemInfoProvider;
    }

    @Override
    public boolean apply(String itemId) {
        // new File throws on a null path, so localPath must return a non-null value here.
        return new File(itemInfoProvider.localPath(itemId)).exists();
    }
}
