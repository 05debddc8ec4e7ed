/* Stand-in for the Zaltaren indoor-positioning SDK (not served by any registry): */
/* metres east (x) and north (y) of a building's origin. */
package es.zaltaren.sdk.model.location;

public class CartesianCoordinate {

    public final double x;
    public final double y;

    public CartesianCoordinate(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
