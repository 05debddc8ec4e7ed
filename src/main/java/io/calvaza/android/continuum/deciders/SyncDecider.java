/*
 * Answers whether a sync may run now; AndroidSyncDecider requires a stored token.
 */
package io.calvaza.android.continuum.deciders;

public interface SyncDecider {

    boolean isSyncAllowed();
}
