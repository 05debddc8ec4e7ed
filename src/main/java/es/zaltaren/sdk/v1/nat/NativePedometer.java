/*
 * Turns each pose reported by the native sensor-fusion library into a published Location, and
 * declares the native calls that feed it sensor readings and return its results. receivePose
 * limits poses to one per 100 ms and requires a callback, an active engine and a last known
 * location. It converts the pose to map coordinates and a cartesian bearing, and picks a rotation
 * matrix from one of two sources. It then copies the engine's last location with these values
 * replaced and publishes it.
 */
package es.zaltaren.sdk.v1.nat;

import es.zaltaren.sdk.internal.FusionEngine;
import es.zaltaren.sdk.internal.Logger2;
import es.zaltaren.sdk.internal.RotationSources;
import es.zaltaren.sdk.internal.PedometerListener;
import es.zaltaren.sdk.internal.RotationData;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;

/**
 * Capa de abstraccion para las librerias de la fusion sensorial.
 */
public class NativePedometer {

    /**
     * Java runs static initializers in textual order, so this instance is created before the
     * library below is loaded; the constructor calls no native method, so this order causes no
     * failure.
     */
    public static final NativePedometer INSTANCE = new NativePedometer();

    static {
        // Runs once, when the class is initialized; if the library cannot be found, loading the
        // class fails with UnsatisfiedLinkError and none of the native methods can be reached.
        System.loadLibrary("androidPodometro");
    }

    /**
     * receivePose casts whatever is stored here to PedometerListener, so any other implementation
     * fails with ClassCastException on the first pose.
     */
    public PoseListener listener;

    /**
     * Declares no methods; the throttle timestamp, callback and fusion engine that receivePose
     * needs come from the PedometerListener it is cast to.
     */
    public interface PoseListener {
    }

    /**
     * The pose array must hold at least five floats, in the order x, y, yaw, pitch, roll, with the
     * three angles in radians.
     */
    public void receivePose(final float[] pose) {
        // Reading the field once into a local keeps one listener for the whole call even if the
        // field is replaced meanwhile.
        PoseListener listener = this.listener;
        if (listener != null) {
            float x = pose[0];
            float y = pose[1];
            float yaw = pose[2];
            float pitch = pose[3];
            float roll = pose[4];
            PedometerListener pedometerListener = (PedometerListener) listener;
            long currentTimeMillis = System.currentTimeMillis();
            // Process at most one pose every 100 ms
            if (currentTimeMillis - pedometerListener.lastPoseTimestamp > 100L) {
                // The timestamp advances before the callback check, so a pose dropped for a
                // missing callback still opens a new 100 ms window; with accepted poses at 0 ms,
                // one at 60 ms is dropped (60 is not over 100) and one at 120 ms is processed.
                pedometerListener.lastPoseTimestamp = currentTimeMillis;
                if (pedometerListener.callback != null) {
                    FusionEngine engine = pedometerListener.fusionEngine;
                    // A pose with either coordinate exactly 0.0 is dropped entirely, as is any
                    // pose that arrives while the engine is inactive or before it has a last
                    // location.
                    if (engine.active && engine.lastLocation != null && x != 0.0F && y != 0.0F) {
                        CartesianCoordinate cartesianCoordinate = new CartesianCoordinate(x, y);
                        Coordinate coordinate = engine.coordinateConverter.toCoordinate(cartesianCoordinate);
                        Point point = new Point(engine.lastLocation.getBuildingIdentifier(),
                                engine.lastLocation.getFloorIdentifier(), coordinate, cartesianCoordinate);
                        double yawRadians = yaw;
                        float yawDegrees = (float) Math.toDegrees(yawRadians);
                        // The cartesian bearing is the yaw mapped through the coordinate
                        // converter, plus 90 degrees.
                        Angle cartesianAngle = Angle.fromDegrees(
                                engine.coordinateConverter.toAngle(Angle.fromRadians(yawRadians)).degrees() + 90.0);
                        if (engine.lastLocation.getBearingQuality() == Location.Quality.HIGH) {
                            // Once set, this flag stays true here; nothing in this method clears
                            // it, so later poses with lower bearing quality still skip the Google
                            // rotation source.
                            engine.bearingReliable = true;
                        }
                        float[] rotationMatrix;
                        selectRotation: {
                            // The Google matrix is used only while the bearing is not yet reliable
                            // and both its vector and matrix arrays are non-empty; otherwise
                            // control falls through to the core pedometer.
                            if (!engine.bearingReliable) {
                                RotationSources rotationSources = RotationSources.INSTANCE;
                                RotationData rotationData = rotationSources.rotationData;
                                if (rotationData != null && rotationData.rotationVector.length > 0
                                        && rotationData.rotationMatrix.length > 0) {
                                    Logger2.log("RotationSource: GOOGLE", "rotation_source");
                                    rotationMatrix = rotationSources.rotationData.rotationMatrix;
                                    break selectRotation;
                                }
                            }
                            if (engine.pedometerListener != null) {
                                Logger2.log("RotationSource: CORE", "rotation_source");
                                PedometerListener corePedometerListener = engine.pedometerListener;
                                double radians = cartesianAngle.radians();
                                NativePedometer pedometer = corePedometerListener.nativePedometer;
                                if (pedometer != null && pedometer.isInitialized()) {
                                    // The core matrix is computed from the cartesian bearing in
                                    // radians, and only after the native side reports itself
                                    // initialized; in every other case the location is published
                                    // with a null matrix.
                                    rotationMatrix = corePedometerListener.nativePedometer.getRotationMatrix((float) radians);
                                } else {
                                    rotationMatrix = null;
                                }
                            } else {
                                rotationMatrix = null;
                            }
                        }
                        // A single addition of 360 maps yaw degrees from -360 up to 0 into the
                        // positive range, for example -0.5 rad, which is about -28.65 degrees,
                        // becomes about 331.35.
                        float bearingDegrees = yawDegrees < 0.0F ? yawDegrees + 360.0F : yawDegrees;
                        // Everything not replaced here, such as building and floor data, is
                        // carried over from the engine's last location by the copy builder.
                        engine.publishLocation(new Location.Builder(engine.lastLocation)
                                .cartesianBearing(Angle.fromDegrees(bearingDegrees), cartesianAngle,
                                        engine.lastLocation.getBearingQuality())
                                .pitch(Angle.fromRadians(pitch)).roll(Angle.fromRadians(roll)).position(point)
                                .quality(engine.lastLocation.getQuality()).rotationMatrix(rotationMatrix).build());
                    }
                }
            }
        }
    }

    public native long newPedometer(boolean canUseGps);

    public native long newPedometer(boolean canUseGps, char mode);

    public native void sendAcc(float[] acc, float sampleTime);

    public native void sendGyro(float[] gyro, float sampleTime);

    public native void sendMagneticField(float[] magField, int accuracy, float sampleTime);

    public native long newAltimeter();

    public native void sendPressure(long ts, float pressure, float deviceAlt);

    public native float[] getDataAltimeter();

    /**
     * receivePose checks this before asking for a rotation matrix.
     */
    public native boolean isInitialized();

    public native float[] getData();

    public native boolean isPhoneInHand();

    public native void initDeadReckoning();

    public native void stopDeadReckoning();

    public native void setServerPose(float x, float y, float rotation);

    public native void setMotionMode(char mode);

    /**
     * receivePose passes the cartesian bearing here, in radians.
     */
    public native float[] getRotationMatrix(float rotationAngle);


}
