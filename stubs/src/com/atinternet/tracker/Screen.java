// Stand-in for the AT Internet analytics SDK (com.atinternet.tracker): a screen view that sends
// nothing.
package com.atinternet.tracker;

public class Screen {

    private final String name;

    Screen(String name) {
        this.name = name;
    }

    public Tracker.CustomObjects CustomObjects() {
        return new Tracker.CustomObjects();
    }

    public void sendView() {
    }
}
