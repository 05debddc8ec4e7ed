/*
 * Holds the shared state of a location server and builds the configuration message sent to the
 * positioning core. buildZaltarenMessage reads the current motion mode, the building's custom
 * fields, the Android version and the optional location request, and returns them as one Config
 * message. Where the location request, or one of its parts, is absent, the message falls back to
 * fixed defaults. The running, paused and fix flags are volatile, so a write to them on one thread
 * is visible to readers on other threads. resetMotion and reset return parts of this state to
 * their defaults; subclasses may also override the onStart hook.
 */
package es.zaltaren.sdk.v1.provider.common;

import android.os.Build;

import es.zaltaren.sdk.internal.FloorProvider;
import es.zaltaren.sdk.internal.MotionDefaults;
import es.zaltaren.sdk.internal.SdkConfig;
import es.zaltaren.sdk.internal.ServerOptions;
import es.zaltaren.sdk.internal.util.BuildingCustomFieldsUtils;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.location.groundtruth.GroundTruthEvent;
import es.zaltaren.sdk.v1.messages.Messages;

import java.util.ArrayList;

public abstract class ServerBase {
    public final ServerOptions options;
    public LocationRequest.MotionMode motionMode;
    public volatile boolean running = false;
    public volatile boolean paused = false;
    /**
     * reset leaves this flag, lastLocation and groundTruthEvent as they are.
     */
    public volatile boolean hasFix = false;
    public SdkConfig sdkConfig;
    public FloorProvider floorProvider;
    public Location lastLocation;
    public GroundTruthEvent groundTruthEvent;

    public ServerBase(SdkConfig sdkConfig, ServerOptions options, FloorProvider floorProvider) {
        this.sdkConfig = sdkConfig;
        this.options = options;
        this.floorProvider = floorProvider;
    }

    public enum ServerDescriptor {
        PHONE,
        ZALTAREN
    }

    /**
     * The sensor id is not read; each call drops the ground-truth event and restores the default
     * motion mode.
     */
    public void resetMotion(int sensorId) {
        groundTruthEvent = null;
        motionMode = MotionDefaults.defaultMotionMode;
    }

    public Messages.ZaltarenMessage buildZaltarenMessage() {
        boolean hasWifiScanLimitations = false;
        // Any device on API level 28 or later is reported as having limited Wi-Fi scanning.
        if (Build.VERSION.SDK_INT >= 28) {
            hasWifiScanLimitations = true;
        }

        boolean barometerUsage = MotionDefaults.barometerEnabled;

        Messages.Config.MotionMode coreMotionMode;
        // motionMode must be set before this runs, for example by resetMotion, or ordinal() throws
        // NullPointerException. The mapping depends on enum declaration order: ordinals 1 to 4 map
        // to the cases below, and ordinal 0 or any later constant falls to WALK.
        switch (motionMode.ordinal()) {
            case 1:
                coreMotionMode = Messages.Config.MotionMode.DRIVE;
                break;
            case 2:
                coreMotionMode = Messages.Config.MotionMode.RADIOMAX;
                break;
            case 3:
                coreMotionMode = Messages.Config.MotionMode.WALK_VISUAL_ODOMETRY;
                break;
            case 4:
                coreMotionMode = Messages.Config.MotionMode.VEHICLE_VISUAL_ODOMETRY;
                break;
            default:
                coreMotionMode = Messages.Config.MotionMode.WALK;
                break;
        }

        //gps
        final int gpsDefaultFloorId = Integer.parseInt(
                BuildingCustomFieldsUtils.getGpsDefaultFloorIdFromCustomFields(
                        options.building,
                        new ArrayList<>(options.building.customFields
                        )));
        final boolean useWifiClassifier = BuildingCustomFieldsUtils.useWifiFloorClassifier(options.building);
        final boolean useBleClassifier = BuildingCustomFieldsUtils.useBleFloorClassifier(options.building);
        final boolean useGps = BuildingCustomFieldsUtils.useGps(options.building);

        // Without a location request, BLE, Wi-Fi and the compass are all enabled.
        final boolean useBle = options.locationRequest == null ? true : options.locationRequest.useBle();
        final boolean useWifi = options.locationRequest == null ? true : options.locationRequest.useWifi();
        final boolean useCompass = options.locationRequest == null ? true : options.locationRequest.useCompass();
        // Outdoor Location preferences.
        Messages.BuildingSelector defaultBuildingSelector = Messages.BuildingSelector.UNKNOWN;
        // The detector's enum constant name must match a BuildingSelector constant, or valueOf
        // throws IllegalArgumentException.
        Messages.BuildingSelector buildingSelector = options.locationRequest == null || options.locationRequest.getOutdoorLocationOptions() == null
                ? defaultBuildingSelector
                : Messages.BuildingSelector.valueOf(options.locationRequest.getOutdoorLocationOptions().getBuildingDetector().name());

        // The default turns path adjustment on and leaves both thresholds at the proto defaults.
        final Messages.PathAdjust defaultPathAdjust =
                Messages.PathAdjust.newBuilder()
                        .setUsePathAdjust(true).build();

        final Messages.PathAdjust adjustRoutePreferences =
                options.locationRequest == null || options.locationRequest.getRouteAdjustment() == null
                        ? defaultPathAdjust
                        : Messages.PathAdjust.newBuilder()
                        .setUsePathAdjust(options.locationRequest.getRouteAdjustment().useRouteAdjustment())
                        .setDistanceToPathThreshold(options.locationRequest.getRouteAdjustment().getDistanceThreshold())
                        .setAngleDifferenceThreshold(options.locationRequest.getRouteAdjustment().getAngleDifferenceThreshold())
                        .build();

        return options.newMessageBuilder()
                .setConfig(
                        Messages.Config.newBuilder()
                                .setMotionMode(coreMotionMode)
                                .setHasWifiScanLimitations(hasWifiScanLimitations)
                                .setGpsDefaultFloorId(gpsDefaultFloorId)
                                .setUseWifiFloorClassifier(useWifiClassifier)
                                .setUseBleFloorClassifier(useBleClassifier)
                                .setUseBarometer(barometerUsage)
                                .setUseBLE(useBle)
                                .setUseWifi(useWifi)
                                .setUseGps(useGps)
                                .setBuildingSelector(buildingSelector)
                                .setUseCompass(useCompass)
                                .setPathAdjust(adjustRoutePreferences)
                )
                .build();
    }

    /**
     * Does nothing here; subclasses can override it.
     */
    public void onStart() {
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Only the two flags are cleared; the motion mode, config and last location are kept.
     */
    public void reset() {
        paused = false;
        running = false;
    }
}
