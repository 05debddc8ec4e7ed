package io.calvaza.android.manifest.upgrades;

/**
 * Told once per version when the app version code grows.
 */
public interface UpgradeListener {

    UpgradeListener NO_OP = new UpgradeListener() {
        @Override
        public void onUpgrade(int oldVersion, int currentVersion) {
        }
    };

    void onUpgrade(int oldVersion, int currentVersion);
}
