/*
 * Answers one yes/no question: whether stored data should be removed on upgrade.
 */
package io.calvaza.app.mvp.deciders;

public interface UiDecider {

    boolean shouldRemoveDataOnUpgrade();
}
