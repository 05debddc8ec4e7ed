/*
 * Answers whether the device currently has a network connection.
 */
package io.calvaza.app.mvp.deciders;

public interface NetworkDecider {

    boolean hasNetwork();
}
