/* Stand-in for the Zaltaren indoor-positioning SDK (not served by any registry): */
/* the configuration message a positioning server is given, as plain values. */
package es.zaltaren.sdk.v1.messages;

/**
 * Each builder fills one object and build() returns that same object, so setters called after
 * build() change messages already built. ZaltarenMessage's setConfig builds its Config at once,
 * yet later calls on that Config builder still show in it. Fields are public, and unset ones keep
 * Java defaults: false, 0 and null, the enums and pathAdjust included. Nothing here serializes a
 * message.
 */
public final class Messages {

    public enum BuildingSelector { UNKNOWN, GPS, BLE }

    public static final class PathAdjust {
        public boolean usePathAdjust;
        public float distanceToPathThreshold;
        public float angleDifferenceThreshold;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final PathAdjust message = new PathAdjust();

            public Builder setUsePathAdjust(boolean value) {
                message.usePathAdjust = value;
                return this;
            }

            public Builder setDistanceToPathThreshold(float value) {
                message.distanceToPathThreshold = value;
                return this;
            }

            public Builder setAngleDifferenceThreshold(float value) {
                message.angleDifferenceThreshold = value;
                return this;
            }

            public PathAdjust build() {
                return message;
            }
        }
    }

    public static final class Config {
        public enum MotionMode { WALK, DRIVE, RADIOMAX, WALK_VISUAL_ODOMETRY, VEHICLE_VISUAL_ODOMETRY }

        public MotionMode motionMode;
        public boolean hasWifiScanLimitations, useWifiFloorClassifier, useBleFloorClassifier, useBarometer, useBle, useWifi, useGps, useCompass;
        public int gpsDefaultFloorId;
        public BuildingSelector buildingSelector;
        public PathAdjust pathAdjust;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final Config message = new Config();

            public Builder setMotionMode(MotionMode value) {
                message.motionMode = value;
                return this;
            }

            public Builder setHasWifiScanLimitations(boolean value) {
                message.hasWifiScanLimitations = value;
                return this;
            }

            public Builder setGpsDefaultFloorId(int value) {
                message.gpsDefaultFloorId = value;
                return this;
            }

            public Builder setUseWifiFloorClassifier(boolean value) {
                message.useWifiFloorClassifier = value;
                return this;
            }

            public Builder setUseBleFloorClassifier(boolean value) {
                message.useBleFloorClassifier = value;
                return this;
            }

            public Builder setUseBarometer(boolean value) {
                message.useBarometer = value;
                return this;
            }

            public Builder setUseBLE(boolean value) {
                message.useBle = value;
                return this;
            }

            public Builder setUseWifi(boolean value) {
                message.useWifi = value;
                return this;
            }

            public Builder setUseGps(boolean value) {
                message.useGps = value;
                return this;
            }

            public Builder setBuildingSelector(BuildingSelector value) {
                message.buildingSelector = value;
                return this;
            }

            public Builder setUseCompass(boolean value) {
                message.useCompass = value;
                return this;
            }

            public Builder setPathAdjust(PathAdjust value) {
                message.pathAdjust = value;
                return this;
            }

            public Config build() {
                return message;
            }
        }
    }

    public static final class ZaltarenMessage {
        public Config config;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final ZaltarenMessage message = new ZaltarenMessage();

            public Builder setConfig(Config.Builder config) {
                message.config = config.build();
                return this;
            }

            public ZaltarenMessage build() {
                return message;
            }
        }
    }
}
