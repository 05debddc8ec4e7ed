package io.calvaza.android.map.utils;

public final class OsmUtils {

    /**
     * Tiles look smaller on denser screens: each doubling of the density moves the zoom one level
     * up, for example zoom 7 at density 2 gives 8.
     */
    public static int applyDensity(int zoom, float density) {
        return zoom + Math.round((float) (Math.log(density) / Math.log(2)));
    }
}
