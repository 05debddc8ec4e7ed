/* Stand-in for the Zaltaren indoor-positioning SDK (not served by any registry): */
/* turns a building's cartesian metres and angles into geographic ones, from the building's origin and rotation. */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

public class CoordinateConverter {

    private static final double METRES_PER_DEGREE = 111320;

    private final Coordinate origin;
    private final Angle rotation;

    public CoordinateConverter(Coordinate origin, Angle rotation) {
        this.origin = origin;
        this.rotation = rotation;
    }

    public Coordinate toCoordinate(CartesianCoordinate cartesian) {
        double cos = Math.cos(rotation.radians());
        double sin = Math.sin(rotation.radians());
        double east = cartesian.x * cos - cartesian.y * sin;
        double north = cartesian.x * sin + cartesian.y * cos;
        return new Coordinate(origin.getLatitude() + north / METRES_PER_DEGREE,
                origin.getLongitude() + east / (METRES_PER_DEGREE * Math.cos(Math.toRadians(origin.getLatitude()))));
    }

    public Angle toAngle(Angle cartesianAngle) {
        return Angle.fromRadians(cartesianAngle.radians() + rotation.radians());
    }
}
