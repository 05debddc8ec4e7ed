/*
 * Keeps the staging-manifest switch off: useStagingManifest always returns false.
 */
package io.calvaza.app.injectors;

public class DebugPredicateInjector {

    public static boolean useStagingManifest() {
        return false;
    }

}
