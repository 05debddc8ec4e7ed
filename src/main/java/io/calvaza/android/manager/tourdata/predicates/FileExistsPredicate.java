package io.calvaza.android.manager.tourdata.predicates;

import io.calvaza.android.common.Predicate;

import java.io.File;

/**
 * True when a file exists at the path.
 */
public class FileExistsPredicate implements Predicate<String> {

    @Override
    public boolean apply(String path) {
        return path != null && new File(path).exists();
    }
}
