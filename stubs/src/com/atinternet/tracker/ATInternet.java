// Stand-in for the AT Internet analytics SDK (com.atinternet.tracker), which no registry serves:
// only the members AnalyticsManager calls; nothing is sent anywhere.
package com.atinternet.tracker;

public class ATInternet {

    private static final ATInternet INSTANCE = new ATInternet();
    private final Tracker defaultTracker = new Tracker();

    public static ATInternet getInstance() {
        return INSTANCE;
    }

    public Tracker getDefaultTracker() {
        return defaultTracker;
    }
}
