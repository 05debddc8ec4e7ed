/*
 * Lists the three results that VisitContinuumDecider.applyToNode can report for a node.
 */
package io.calvaza.app.mvp.deciders.continuum;

public enum State {

    DISABLED,

    ADD,

    REMOVE;
}
