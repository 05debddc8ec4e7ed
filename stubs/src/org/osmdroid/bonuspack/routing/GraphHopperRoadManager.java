// Stand-in for osmbonuspack's routing (org.osmdroid.bonuspack.routing), which no registry serves.
// The real one asks the GraphHopper online routing service; this one asks no server and routes
// straight from waypoint to waypoint.
package org.osmdroid.bonuspack.routing;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

public class GraphHopperRoadManager extends RoadManager {

    public GraphHopperRoadManager(String apiKey, boolean alternatives) {
    }

    @Override
    public Road getRoad(ArrayList<GeoPoint> waypoints) {
        return new Road(new ArrayList<>(waypoints));
    }
}
