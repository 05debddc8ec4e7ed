// Stand-in for the AT Internet analytics SDK (com.atinternet.tracker): a tracker that keeps its
// configuration and hands out screens and gestures that send nothing.
package com.atinternet.tracker;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    public interface SetConfigCallback {
        void setConfigEnd();
    }

    public static class CustomObjects {
        public void add(Map<String, Object> customObject) {
        }
    }

    public static class Screens {
        public Screen add(String name) {
            return new Screen(name);
        }
    }

    public static class Gestures {
        public Gesture add(String name) {
            return new Gesture(name);
        }
    }

    private final Map<String, Object> config = new HashMap<>();

    public void setConfig(HashMap<String, Object> config, SetConfigCallback callback) {
        this.config.putAll(config);
        callback.setConfigEnd();
    }

    public Screens Screens() {
        return new Screens();
    }

    public Gestures Gestures() {
        return new Gestures();
    }
}
