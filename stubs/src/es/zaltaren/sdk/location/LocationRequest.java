/* Stand-in for the Zaltaren indoor-positioning SDK (not served by any registry): */
package es.zaltaren.sdk.location;

/**
 * Getters read the builder itself, so builder calls after build() change requests already built.
 * The builder sets only interval (default 1000 ms), outdoor options and route adjustment; BLE,
 * Wi-Fi and compass stay true, and both option objects stay null until set.
 */
public class LocationRequest {

    public enum MotionMode { WALK, DRIVE, RADIOMAX, WALK_VISUAL_ODOMETRY, VEHICLE_VISUAL_ODOMETRY }

    public enum BuildingDetector { GPS, BLE }

    public static class OutdoorLocationOptions {
        private final BuildingDetector buildingDetector;

        public OutdoorLocationOptions(BuildingDetector buildingDetector) {
            this.buildingDetector = buildingDetector;
        }

        public BuildingDetector getBuildingDetector() {
            return buildingDetector;
        }
    }

    public static class RouteAdjustment {
        private final boolean useRouteAdjustment;
        private final float distanceThreshold;
        private final float angleDifferenceThreshold;

        public RouteAdjustment(boolean useRouteAdjustment, float distanceThreshold, float angleDifferenceThreshold) {
            this.useRouteAdjustment = useRouteAdjustment;
            this.distanceThreshold = distanceThreshold;
            this.angleDifferenceThreshold = angleDifferenceThreshold;
        }

        public boolean useRouteAdjustment() {
            return useRouteAdjustment;
        }

        public float getDistanceThreshold() {
            return distanceThreshold;
        }

        public float getAngleDifferenceThreshold() {
            return angleDifferenceThreshold;
        }
    }

    private final Builder builder;

    private LocationRequest(Builder builder) {
        this.builder = builder;
    }

    public long getInterval() {
        return builder.interval;
    }

    public boolean useBle() {
        return builder.useBle;
    }

    public boolean useWifi() {
        return builder.useWifi;
    }

    public boolean useCompass() {
        return builder.useCompass;
    }

    public OutdoorLocationOptions getOutdoorLocationOptions() {
        return builder.outdoorLocationOptions;
    }

    public RouteAdjustment getRouteAdjustment() {
        return builder.routeAdjustment;
    }

    public static class Builder {
        private long interval = 1000;
        private boolean useBle = true;
        private boolean useWifi = true;
        private boolean useCompass = true;
        private OutdoorLocationOptions outdoorLocationOptions;
        private RouteAdjustment routeAdjustment;

        public Builder interval(long intervalMillis) {
            this.interval = intervalMillis;
            return this;
        }

        public Builder outdoorLocationOptions(OutdoorLocationOptions options) {
            this.outdoorLocationOptions = options;
            return this;
        }

        public Builder routeAdjustment(RouteAdjustment routeAdjustment) {
            this.routeAdjustment = routeAdjustment;
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(this);
        }
    }
}
