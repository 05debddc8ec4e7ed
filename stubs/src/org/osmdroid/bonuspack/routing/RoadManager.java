// Stand-in for osmbonuspack's routing (org.osmdroid.bonuspack.routing), which no registry serves:
// only the members this project calls.
package org.osmdroid.bonuspack.routing;

import java.util.ArrayList;

import org.osmdroid.views.overlay.Polyline;

public abstract class RoadManager {

    public abstract Road getRoad(ArrayList<org.osmdroid.util.GeoPoint> waypoints);

    /**
     * A polyline through the road's points.
     */
    public static Polyline buildRoadOverlay(Road road) {
        Polyline polyline = new Polyline();
        polyline.setPoints(road.points);
        return polyline;
    }
}
