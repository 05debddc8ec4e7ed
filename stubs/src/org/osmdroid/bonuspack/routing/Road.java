// Stand-in for osmbonuspack's routing (org.osmdroid.bonuspack.routing), which no registry serves:
// only the members this project calls.
package org.osmdroid.bonuspack.routing;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

/**
 * A route as the points it passes through.
 */
public class Road {

    final ArrayList<GeoPoint> points;

    public Road(ArrayList<GeoPoint> points) {
        this.points = points;
    }
}
