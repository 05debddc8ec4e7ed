/*
 * Callback that receives the previously stored and the current app version numbers.
 */
package io.calvaza.app.receivers.upgrade;

public interface UpgradeListener {

    void onUpgrade(int oldVersion, int newVersion);

}
