// Stand-in for the AT Internet analytics SDK (com.atinternet.tracker): a gesture that sends
// nothing.
package com.atinternet.tracker;

public class Gesture {

    private final String name;

    Gesture(String name) {
        this.name = name;
    }

    public Tracker.CustomObjects CustomObjects() {
        return new Tracker.CustomObjects();
    }

    public void sendTouch() {
    }

    public void sendNavigation() {
    }

    public void sendSearch() {
    }
}
