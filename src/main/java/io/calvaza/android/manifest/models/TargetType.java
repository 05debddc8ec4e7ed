/*
 * Kinds of target an asset definition's uses resolve to.
 */
package io.calvaza.android.manifest.models;

public enum TargetType {
    TOUR,
    INVENTORY,
    UNKNOWN
}
