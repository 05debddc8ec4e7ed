/*
 * Kinds of node a Relation can point to, set from a relation row's type.
 */
package io.calvaza.android.manager.tourdata.models.beans;

public enum NodeType {
    NODE,
    TOUR,
    ASSET
}
