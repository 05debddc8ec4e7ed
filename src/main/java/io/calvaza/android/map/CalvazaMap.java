/*
 * Holds map settings for the whole process in static fields. A caller builds a Configuration with
 * chained with* calls and passes it once to initialize, which copies the values into the statics
 * and sets up osmdroid's global configuration. After that, the static getters hand the stored
 * values to map code. Nothing is checked or copied defensively, so each getter returns exactly
 * what the builder held when initialize ran, or the Java default if initialize has not copied
 * anything yet.
 */
package io.calvaza.android.map;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;

import io.calvaza.android.common.Provider;
import io.calvaza.android.common.utils.StringUtils;

import java.io.File;

import org.osmdroid.config.IConfigurationProvider;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.IMyLocationProvider;

/**
 * All state is static and has no locking, so one initialize call affects every map in the process
 * and later calls overwrite earlier ones.
 */
public class CalvazaMap {

    /**
     * Stays null unless the builder was given a key, so readers test it for null before building a
     * routing manager.
     */
    private static String graphHopperApiKey;
    private static int roadColor;
    private static float roadWidth;
    private static IMyLocationProvider osmLocationProvider;
    private static boolean shouldDisplayUserLocation;
    private static boolean shouldDisplayAccuracy;
    private static boolean shouldAnimateAccuracy;
    private static Picasso picasso;
    private static Provider<String> userIconUriProvider;
    private static Provider<Integer> accuracyColorProvider;
    private static ITileSource onlineTileSource;
    private static int markerFadeInDuration;
    private static boolean isTrackingEnabled;
    private static File cacheDir;

    /**
     * Overwrites every stored setting from the given configuration, but only when OSM maps are
     * enabled in it.
     */
    public static void initialize(@NonNull Configuration configuration) {
        // Initialize OSM
        if (configuration.withOsmMaps) {
            osmLocationProvider = configuration.osmLocationProvider;
            picasso = configuration.picasso;
            userIconUriProvider = configuration.userIconUriProvider;
            accuracyColorProvider = configuration.accuracyColorProvider;
            shouldDisplayUserLocation = configuration.hasOsmUserLocation;
            shouldDisplayAccuracy = configuration.hasAccuracyDisplay;
            shouldAnimateAccuracy = configuration.hasAccuracyDisplayAnimation;
            onlineTileSource = configuration.onlineTileSource;
            markerFadeInDuration = configuration.markerFadeInDuration;
            isTrackingEnabled = configuration.isTrackingEnabled;
            graphHopperApiKey = configuration.graphopperApiKey;
            roadColor = configuration.roadColor;
            roadWidth = configuration.roadWidth;
            cacheDir = configuration.cacheDir;
            // The osmdroid Configuration is a process-wide singleton, so these settings reach
            // every osmdroid map view.
            org.osmdroid.config.Configuration.getInstance().setMapViewHardwareAccelerated(true);
            IConfigurationProvider config = org.osmdroid.config.Configuration.getInstance();
            // The base path must be set before the next line, because the tile cache path is built
            // from the value read back here.
            config.setOsmdroidBasePath(new File(cacheDir, "osmdroid"));
            // Example: a cacheDir of /cache gives a base path of /cache/osmdroid and a tile cache
            // of /cache/osmdroid/tile.
            config.setOsmdroidTileCache(new File(config.getOsmdroidBasePath().getAbsolutePath(), "tile"));
            // With a null or empty app name the user agent is not set, and osmdroid keeps whatever
            // value it already had.
            if (StringUtils.isNotEmpty(configuration.appName)) {
                org.osmdroid.config.Configuration.getInstance().setUserAgentValue(configuration.appName);
            }
        }
    }

    /**
     * The annotation is not enforced here; the value is whatever initialize last stored.
     */
    @NonNull
    public static IMyLocationProvider osmLocationProvider() {
        return osmLocationProvider;
    }

    public static boolean shouldDisplayUserLocation() {
        return shouldDisplayUserLocation;
    }

    public static boolean shouldDisplayAccuracy() { return shouldDisplayAccuracy; }

    public static boolean shouldAnimateAccuracy() { return shouldAnimateAccuracy; }

    @NonNull
    public static Picasso picasso() {
        return picasso;
    }

    @NonNull
    public static Provider<String> userIconUriProvider() {
        return userIconUriProvider;
    }

    @NonNull
    public static Provider<Integer> accuracyColorProvider() {
        return accuracyColorProvider;
    }

    @NonNull
    public static ITileSource onlineTileSource() {
        return onlineTileSource;
    }

    public static int markerFadeInDuration() {
        return markerFadeInDuration;
    }

    public static boolean isTrackingEnabled() {
        return isTrackingEnabled;
    }

    /**
     * Null unless initialize ran with OSM maps on and a key had been supplied to the builder.
     */
    public static String getGraphHopperApiKey() {
        return graphHopperApiKey;
    }

    public static int getRoadColor() {
        return roadColor;
    }

    public static float getRoadWidth() {
        return roadWidth;
    }

    /**
     * Mutable builder: every with* method changes this instance and returns it. It is read only by
     * CalvazaMap.initialize.
     */
    public static class Configuration {

        /**
         * OSM maps are off by default, so initialize changes nothing unless withOsmMaps(true) is
         * called.
         */
        private boolean withOsmMaps = false;
        private boolean hasOsmUserLocation = false;
        private boolean hasAccuracyDisplay = false;
        private boolean hasAccuracyDisplayAnimation = false;
        private IMyLocationProvider osmLocationProvider;
        private Picasso picasso;
        /**
         * By default the user icon URI provider yields null.
         */
        private Provider<String> userIconUriProvider = new Provider<String>() {
            @Override
            public String get() {
                return null;
            }
        };
        /**
         * By default the accuracy color is 0x00000000, which is a fully transparent ARGB color.
         */
        private Provider<Integer> accuracyColorProvider = new Provider<Integer>() {
            @Override
            public Integer get() {
                return 0x00000000;
            }
        };
        /**
         * This field is public, so it can be set directly as well as through withOnlineTileSource;
         * it starts as osmdroid's Mapnik source.
         */
        public ITileSource onlineTileSource = TileSourceFactory.MAPNIK;
        private int markerFadeInDuration;
        private boolean isTrackingEnabled = false;
        private String graphopperApiKey;
        private int roadColor;
        private float roadWidth;
        private String appName;
        private File cacheDir;

        /**
         * Only the location provider and Picasso get non-trivial defaults. Other values not set
         * through a with* method stay at Java defaults: zero for the fade-in duration, road color
         * and road width, and null for the API key, app name and cache directory.
         */
        public Configuration(@NonNull Context context) {
            // The provider is built from the application context, not from the Context passed in.
            this.osmLocationProvider = new GpsMyLocationProvider(context.getApplicationContext());
            // Picasso.get() returns the library's shared singleton instance.
            this.picasso = Picasso.get();
        }

        @CheckResult
        public Configuration withOsmMaps(boolean hasMaps) {
            this.withOsmMaps = hasMaps;
            return this;
        }

        @CheckResult
        public Configuration withOsmUserLocation(boolean hasLocation) {
            this.hasOsmUserLocation = hasLocation;
            return this;
        }

        @CheckResult
        public Configuration withOsmLocationProvider(@NonNull IMyLocationProvider osmLocationProvider) {
            this.osmLocationProvider = osmLocationProvider;
            return this;
        }

        @CheckResult
        public Configuration withPicasso(@NonNull Picasso picasso) {
            this.picasso = picasso;
            return this;
        }

        /**
         * Wraps the fixed string in a provider that always returns it, then delegates to the
         * provider overload.
         */
        @CheckResult
        public Configuration withUserIconUri(@NonNull String userIconUri) {
            return withUserIconUri(new Provider<String>() {
                @Override
                public String get() {
                    return userIconUri;
                }
            });
        }

        @CheckResult
        public Configuration withUserIconUri(@NonNull Provider<String> userIconUriProvider) {
            this.userIconUriProvider = userIconUriProvider;
            return this;
        }

        @CheckResult
        public Configuration withAccuracyDisplay(boolean hasAccuracyDisplay) {
            this.hasAccuracyDisplay = hasAccuracyDisplay;
            return this;
        }

        @CheckResult
        public Configuration withAccuracyDisplayAnimation(boolean hasAccuracyAnimation) {
            this.hasAccuracyDisplayAnimation = hasAccuracyAnimation;
            return this;
        }

        /**
         * Delegates to the provider overload, so it also turns the accuracy display on.
         */
        @CheckResult
        public Configuration withAccuracyColorProvider(final int color) {
            return withAccuracyColorProvider(new Provider<Integer>() {
                @Override
                public Integer get() {
                    return color;
                }
            });
        }

        @CheckResult
        public Configuration withAccuracyColorProvider(@NonNull Provider<Integer> accuracyColorProvider) {
            this.accuracyColorProvider = accuracyColorProvider;
            // Setting a color provider switches the accuracy display on as well. To keep the
            // display off, call withAccuracyDisplay(false) after this method, because the later
            // call wins.
            return withAccuracyDisplay(true);
        }

        /**
         * No null check is made, so passing null replaces the Mapnik default with null.
         */
        @CheckResult
        public Configuration withOnlineTileSource(ITileSource onlineTileSource) {
            this.onlineTileSource = onlineTileSource;
            return this;
        }

        @CheckResult
        public Configuration withMarkerFadeInDuration(int duration) {
            this.markerFadeInDuration = duration;
            return this;
        }

        @CheckResult
        public Configuration withIsTrackingEnabled(boolean isTrackingEnabled) {
            this.isTrackingEnabled = isTrackingEnabled;
            return this;
        }

        /**
         * The key is stored as given; initialize copies it into the static read by
         * getGraphHopperApiKey.
         */
        @CheckResult
        public Configuration withGraphopperApiKey(final String apiKey) {
            this.graphopperApiKey = apiKey;
            return this;
        }

        @CheckResult
        public Configuration withRoadColor(int roadColor) {
            this.roadColor = roadColor;
            return this;
        }

        @CheckResult
        public Configuration withRoadWidth(float roadWidth) {
            this.roadWidth = roadWidth;
            return this;
        }

        @CheckResult
        public Configuration withAppName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * initialize places the osmdroid base directory and tile cache under this directory.
         */
        @CheckResult
        public Configuration withCacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }
    }
}
