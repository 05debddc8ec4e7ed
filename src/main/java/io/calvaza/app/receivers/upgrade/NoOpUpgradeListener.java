package io.calvaza.app.receivers.upgrade;

/**
 * Used where an upgrade needs no action; every call is ignored.
 */
public class NoOpUpgradeListener implements UpgradeListener {
    @Override
    public void onUpgrade(int oldVersion, int newVersion) {
        // Ignored, this is a NoOp
    }
}
