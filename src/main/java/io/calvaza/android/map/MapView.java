/*
 * Describes what a map widget offers: attaching to a container, placing and focusing markers,
 * routing and showing routes, loading KML layers, zooming, following the user's location, and
 * setting a listener. NO_OP is an implementation whose every method does nothing.
 */
package io.calvaza.android.map;

import android.view.ViewGroup;

import io.calvaza.android.map.models.MapRoute;
import io.calvaza.android.map.models.Marker;

import java.util.List;

import org.osmdroid.bonuspack.routing.RoadManager;
import org.osmdroid.util.GeoPoint;

public interface MapView {

    /**
     * Every method has an empty body and both boolean queries return false, so code holding this
     * object can call any method on it without a null check and without effects.
     */
    MapView NO_OP =  new MapView(){
        @Override
        public void setListener(MapWrapperListener listener) {

        }

        @Override
        public void moveToUserLocation() {

        }

        @Override
        public void attachTo(MapWrapperView wrapperView, ViewGroup container) {

        }

        @Override
        public boolean isTrackingUserLocation() {
            return false;
        }

        @Override
        public void toggleUserLocationTracking() {

        }

        @Override
        public void zoomIn() {

        }

        @Override
        public void zoomOut() {

        }

        @Override
        public void routeTo(GeoPoint start, GeoPoint end) {

        }

        @Override
        public void setKml(List<String> kmlUrls) {

        }

        @Override
        public void clearRoute() {

        }

        @Override
        public void setFocusOn(List<String> markersIds) {

        }

        @Override
        public void setMarkers(List<Marker> markers) {

        }

        @Override
        public void displayRoute(List<MapRoute> routes) {

        }

        @Override
        public void setRoadManager(RoadManager roadManager) {

        }

        @Override
        public void moveTo(String markerId) {

        }

        @Override
        public void moveTo(List<String> ids) {

        }

        @Override
        public void zoomToFit() {

        }

        @Override
        public void zoomToFit(double topLatitude, double topLongitude, double bottomLatitude, double bottomLongitude) {

        }

        @Override
        public void clearMarkerFocus() {

        }

        @Override
        public boolean hasMarkerFocused() {
            return false;
        }

    };

    void clearRoute();

    void displayRoute(List<MapRoute> mapRoutes);

    void clearMarkerFocus();

    boolean hasMarkerFocused();

    void setListener(MapWrapperListener listener);
    void moveToUserLocation();

    void attachTo(MapWrapperView wrapperView, ViewGroup container);

    boolean isTrackingUserLocation();

    void toggleUserLocationTracking();

    void zoomIn();

    void zoomOut();

    void routeTo(GeoPoint start, GeoPoint end);

    void setKml(List<String> kmlUrls);

    void setFocusOn(List<String> markersId);

    void setMarkers(List<Marker> markers);

    void setRoadManager(RoadManager roadManager);

    void moveTo(String markerId);

    void moveTo(List<String> ids);

    void zoomToFit();
    /**
     * Corners are passed as separate latitude and longitude doubles, with the top pair first and
     * the bottom pair second.
     */
    void zoomToFit(double topLatitude, double topLongitude, double bottomLatitude, double bottomLongitude);
}
