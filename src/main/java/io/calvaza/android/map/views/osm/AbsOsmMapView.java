/*
 * Adapts an osmdroid map view to the app's map interface. Markers are converted into overlay
 * items, recorded in a repository that maps marker ids to items and items back to markers, and
 * drawn by one itemized overlay. KML files, fetched routes and displayed routes add overlays of
 * their own. Focus, camera moves and zoom-to-fit look items up at call time and apply the change
 * in a posted runnable. Taps and touches go to a replaceable listener along with the wrapper set
 * by attachTo, and center and zoom survive instance state saving.
 */
package io.calvaza.android.map.views.osm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.map.MapWrapperListener;
import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.map.CalvazaMap;
import io.calvaza.android.map.injectors.MarkerToOverlayItemConverterInjector;
import io.calvaza.android.map.listeners.NoOpMapWrapperListener;
import io.calvaza.android.map.models.MapRoute;
import io.calvaza.android.map.models.Marker;
import io.calvaza.android.map.repositories.InMemoryMarkerRepository;
import io.calvaza.android.map.repositories.MarkerRepository;
import io.calvaza.android.utils.rx.NoOpSubscription;
import io.calvaza.android.map.views.osm.factories.AndroidKmlOverlayFactory;
import io.calvaza.android.map.views.osm.factories.KmlOverlayFactory;
import io.calvaza.android.map.views.osm.overlay.MarkerOverlayItem;
import io.calvaza.android.map.views.osm.overlay.items.MultipleItemizedIconOverlay;
import io.calvaza.android.map.views.osm.overlay.items.SupportingRotationItemizedIconOverlay;
import io.calvaza.android.map.views.osm.overlay.location.UserLocationOverlay;
import io.calvaza.android.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.bonuspack.routing.Road;
import org.osmdroid.bonuspack.routing.RoadManager;
import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.Polyline;

import rx.Observable;
import rx.Single;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class AbsOsmMapView extends MapView implements io.calvaza.android.map.MapView, MultipleItemizedIconOverlay.OnItemGestureListener<OverlayItem>, MapEventsReceiver {

    private final Converter<Marker, MarkerOverlayItem> markerToOverlayItemConverter;
    /**
     * Shared lookup between marker ids, overlay items and Markers. setMarkers and displayRoute
     * fill it, and focus, moveTo, zoomToFit and tap handling read it.
     */
    private final MarkerRepository<OverlayItem> markerRepository;
    private final KmlOverlayFactory kmlOverlayFactory;
    /**
     * Overlays from the last KML load that completed, kept so the next completed load can remove
     * exactly these before adding its own.
     */
    private final List<Overlay> kmlOverlays;
    private final UserLocationOverlay myLocationOverlay;
    /**
     * Holds the markers set through setMarkers; this view is its gesture listener, so taps on its
     * items reach onItemSingleTapUp.
     */
    private final MultipleItemizedIconOverlay<OverlayItem> overlay;
    private MapWrapperView wrapper;
    /**
     * Starts as a no-op listener, so touch and tap callbacks can call it before setListener is
     * used.
     */
    private MapWrapperListener listener;
    private RoadManager roadManager;
    /**
     * Starts as a no-op subscription, so the first setKml can unsubscribe without a null check.
     */
    private Subscription kmlSubscription;
    /**
     * Polylines drawn by displayRoute; null until its first call, which clearRoute treats as
     * nothing to remove.
     */
    private List<Polyline> polylinesRoute;
    /**
     * One marker overlay per displayRoute call, all removed together by clearRoute.
     */
    private final List<Overlay> routeOverlays = new ArrayList<>();

    protected AbsOsmMapView(Context context) {
        super(context);
        markerToOverlayItemConverter = MarkerToOverlayItemConverterInjector.markerToOverlayItemConverter();
        markerRepository = new InMemoryMarkerRepository<>();
        kmlOverlayFactory = new AndroidKmlOverlayFactory();
        kmlOverlays = new ArrayList<>();
        listener = new NoOpMapWrapperListener();
        kmlSubscription = new NoOpSubscription();

        setOverScrollMode(OVER_SCROLL_NEVER);
        setMultiTouchControls(true);
        setBuiltInZoomControls(false);
        // Transparent loading tiles and grid lines leave the view's background showing while tiles
        // load.
        getOverlayManager().getTilesOverlay().setLoadingBackgroundColor(Color.TRANSPARENT);
        getOverlayManager().getTilesOverlay().setLoadingLineColor(Color.TRANSPARENT);

        myLocationOverlay = new UserLocationOverlay(this);

        overlay = new SupportingRotationItemizedIconOverlay<>(new ArrayList<OverlayItem>(), this, getContext());

        // osmdroid draws overlays in list order, so the user location comes first, then the
        // map-event receiver, then the markers on top; KML overlays are later inserted beneath all
        // three.
        getOverlays().add(myLocationOverlay);
        getOverlays().add(new MapEventsOverlay(this));
        getOverlays().add(overlay);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is reported before the map handles it; wrapper is still null if attachTo has
        // not been called.
        listener.onMapInteraction(wrapper);
        return super.onTouchEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Location updates run only while the view is attached, and stop again in
        // onDetachedFromWindow.
        myLocationOverlay.enableMyLocation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        myLocationOverlay.disableMyLocation();
    }

    @Override
    public void attachTo(MapWrapperView wrapperView, ViewGroup container) {
        // This wrapper is the one passed back to every listener callback.
        wrapper = wrapperView;
        container.addView(this);
    }

    @Override
    public void setMarkers(List<Marker> markers) {
        // Replaces all markers by emptying the repository and the overlay first. This also forgets
        // route start and end markers registered by displayRoute, while their route overlays keep
        // drawing them.
        markerRepository.clear();
        overlay.removeAllItems();

        MarkerOverlayItem overlayItem;
        for (Marker marker : markers) {
            overlayItem = markerToOverlayItemConverter.convert(marker);
            // Each item loads the marker's default and focused icons before it is recorded under
            // the marker's id and shown.
            overlayItem.load(this, marker.getDefaultMarker(), marker.getFocusedMarker());
            markerRepository.put(marker, overlayItem);
            overlay.addItem(overlayItem);
        }
    }

    @Override
    public void setRoadManager(RoadManager roadManager) {
        this.roadManager = roadManager;
    }

    @Override
    public void setKml(List<String> paths) {
        // Cancelling the previous load means only the latest path list can be applied.
        kmlSubscription.unsubscribe();
        // concatMap loads the paths one after another, so the overlays keep the order of paths.
        kmlSubscription = Observable.from(paths).concatMap(new Func1<String, Observable<Overlay>>() {
            @Override
            public Observable<Overlay> call(String path) {
                return kmlOverlayFactory.create(AbsOsmMapView.this, path);
            }
        }).subscribe(new Subscriber<Overlay>() {

            // Overlays gathered for this load only; the map is untouched until the whole list
            // completes.
            private final List<Overlay> overlays = new ArrayList<>();

            @Override
            public void onCompleted() {
                // Swaps the old KML overlays for the new ones at index 0, so KML draws beneath the
                // other overlays. An empty path list completes at once and only removes the old
                // KML.
                getOverlays().removeAll(kmlOverlays);
                getOverlays().addAll(0, overlays);
                invalidate();

                kmlOverlays.clear();
                kmlOverlays.addAll(overlays);
            }

            @Override
            public void onError(Throwable e) {
                // On error the swap never runs, so overlays from the previous completed load stay
                // visible.
                Log.e("KML", "unable to load kml", e);
            }

            @Override
            public void onNext(Overlay overlay) {
                overlays.add(overlay);
            }
        });
    }

    @Override
    public boolean hasMarkerFocused() {
        return !overlay.getFocus().isEmpty();
    }

    @Override
    public void setFocusOn(List<String> ids) {
        // Ids are resolved now and unknown ids are dropped; if none match, the runnable leaves the
        // current focus as it is.
        final List<OverlayItem> items = markerRepository.getTagOf(ids);

        post(new Runnable() {
            @Override
            public void run() {
                if (ListUtils.isNotEmpty(items)) {
                    overlay.setFocus(items);
                    invalidate();
                }
            }
        });
    }

    @Override
    public void clearMarkerFocus() {
        // Clearing goes through the same message queue as setFocusOn, so a clear posted after a
        // focus runs after it.
        post(new Runnable() {
            @Override
            public void run() {
                overlay.setFocus(null);
                invalidate();
            }
        });
    }

    @Override
    public void moveToUserLocation() {
        // The location is read at call time; a null location, when no fix is known, makes the
        // posted runnable do nothing.
        final GeoPoint userLocation = myLocationOverlay.getMyLocation();

        post(new Runnable() {
            @Override
            public void run() {
                if (userLocation != null) {
                    getController().animateTo(userLocation);
                }
            }
        });
    }

    @Override
    public void toggleUserLocationTracking() {
        if (myLocationOverlay.isFollowLocationEnabled()) {
            myLocationOverlay.disableFollowLocation();
        } else {
            myLocationOverlay.enableFollowLocation();
        }
    }

    @Override
    public boolean isTrackingUserLocation() {
        return myLocationOverlay.isFollowLocationEnabled();
    }

    @Override
    public void routeTo(final GeoPoint from, final GeoPoint to) {
        // Without a RoadManager from setRoadManager, routing only logs and draws nothing.
        if (roadManager != null) {
            final ArrayList<GeoPoint> waypoints = new ArrayList<>();
            waypoints.add(from);
            waypoints.add(to);

            // The road request runs on the io scheduler and the polyline is added on the main
            // thread; a failure anywhere is only logged.
            Single.fromCallable(new Callable<Polyline>() {

                @Override
                public Polyline call() throws Exception {
                    final Road road = roadManager.getRoad(waypoints);
                    final Polyline polyline = RoadManager.buildRoadOverlay(road);
                    // A configured color or width of 0 counts as unset, so the polyline keeps its
                    // own default.
                    if (CalvazaMap.getRoadColor() != 0) {
                        polyline.setColor(CalvazaMap.getRoadColor());
                    }

                    if (CalvazaMap.getRoadWidth() != 0) {
                        polyline.setWidth(CalvazaMap.getRoadWidth());
                    }
                    return polyline;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Polyline>() {
                                   @Override
                                   public void call(Polyline polyline) {
                                       getOverlays().add(polyline);
                                       invalidate();
                                   }
                               }, new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {
                                       Log.e("OsmDroid", "Error " + throwable.getLocalizedMessage());
                                   }
                               }

                    );
        } else {
            Log.d("OsmDroid", "RoadManager is null");
        }
    }

    @Override
    public void moveTo(final String id) {
        // An unknown id gives null, and the posted runnable then leaves the camera where it is.
        final OverlayItem item = markerRepository.getTagOf(id);

        post(new Runnable() {
            @Override
            public void run() {
                if (item != null) {
                    getController().animateTo(item.getPoint());
                }
            }
        });
    }


    @Override
    public void moveTo(final List<String> ids) {
        // Only ids found in the repository contribute points, and their positions are read before
        // posting.
        final List<OverlayItem> items = markerRepository.getTagOf(ids);
        List<IGeoPoint> geoPoints = new ArrayList<>();

        for (OverlayItem item : items) {
            geoPoints.add(item.getPoint());
        }

        post(new Runnable() {
            @Override
            public void run() {
                if (!items.isEmpty()) {
                    BoundingBox boundingBox = BoundingBox.fromGeoPoints(geoPoints);

                    // Zoom jumps to the maximum before the animated fit; if the fit throws, the
                    // error is logged and the map stays at maximum zoom.
                    getController().setZoom(getMaxZoomLevel());

                    try {
                        zoomToBoundingBox(boundingBox, true);
                    } catch (Exception e) {
                        Log.e("WZMAP", e.toString());
                    }
                }
            }
        });
    }

    @Override
    public void zoomIn() {
        getController().zoomIn();
    }

    @Override
    public void zoomOut() {
        getController().zoomOut();
    }

    @Override
    public void setListener(MapWrapperListener wrapper) {
        listener = wrapper;
    }

    @Override
    public void zoomToFit() {
        List<IGeoPoint> geoPoints = new ArrayList<>();
        // Every recorded item is fitted, including route start and end markers that displayRoute
        // put into the repository.
        for (OverlayItem item : markerRepository.getAllItems()) {
            geoPoints.add(item.getPoint());
        }
        zoomToFit(geoPoints);
    }

    @Override
    public void zoomToFit(double n, double e, double s, double w) {
        List<IGeoPoint> geoPoints = new ArrayList<IGeoPoint>();
        // Two opposite corners define the box. For example, n=45, e=10, s=44, w=9 give points (45,
        // 10) and (44, 9), spanning latitudes 44 to 45 and longitudes 9 to 10.
        geoPoints.add(new GeoPoint(n, e));
        geoPoints.add(new GeoPoint(s, w));
        zoomToFit(geoPoints);
    }

    private void zoomToFit(final List<IGeoPoint> geoPoints) {
        post(new Runnable() {
            @Override
            public void run() {
                // With two or more points the map fits their box, leaving a 56 dp border.
                if (geoPoints.size() > 1) {
                    getController().setZoom(getMaxZoomLevel());

                    try {
                        zoomToBoundingBox(BoundingBox.fromGeoPoints(geoPoints), false, DimensionUtils.dpToPx(56));
                    } catch (Exception e) {
                        Log.e("WZMAP", geoPoints.toString());
                        Log.e("WZMAP", e.toString());
                    }
                } else {
                    // With one point or none, zoom goes midway between the limits: min 7 and max
                    // 18 give 12.5. A single point also becomes the center.
                    getController().setZoom((getMaxZoomLevel() + getMinZoomLevel()) / 2.0);
                    if (ListUtils.isNotEmpty(geoPoints)) {
                        getController().setCenter(geoPoints.get(0));
                    }
                }
            }
        });
    }

    @Override
    public boolean onItemSingleTapUp(int index, OverlayItem item) {
        // Items unknown to the repository give a null marker, which the listener still receives;
        // only taps on known markers are consumed.
        Marker marker = markerRepository.getMarkerOf(item);
        listener.onMarkerClicked(wrapper, marker);
        return marker != null;
    }

    @Override
    public boolean onItemLongPress(int index, OverlayItem item) {
        return false;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the center and an integer zoom are stored on top of the superclass state; markers,
        // KML and routes are not.
        SavedState savedState = new SavedState(super.onSaveInstanceState());

        IGeoPoint center = getMapCenter();
        savedState.setCenterLatitude(center.getLatitude());
        savedState.setCenterLongitude(center.getLongitude());
        savedState.setZoom(getZoomLevel());

        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState. Zoom is applied before the
        // center, and the superclass state is restored last.
        SavedState savedState = (SavedState) state;

        getController().setZoom(savedState.getZoom());
        getController().setCenter(savedState.getCenter());

        super.onRestoreInstanceState(savedState.getSuperState());
    }

    @Override
    public boolean singleTapConfirmedHelper(GeoPoint p) {
        // Returning false leaves the tap unconsumed after it is reported as a map click.
        listener.onMapClicked(wrapper);
        return false;
    }

    @Override
    public boolean longPressHelper(GeoPoint p) {
        return false;
    }

    @Override
    public void displayRoute(List<MapRoute> mapRoutes) {
        List<MarkerOverlayItem> markerItems = new ArrayList<>();
        // Adds to the tracked list, so clearRoute also removes polylines from earlier calls.
        if (polylinesRoute == null) {
            polylinesRoute = new ArrayList<>();
        }

        // Each route becomes one round-capped polyline with its color, width and points. Its
        // optional start and end markers are converted, given icons and recorded like regular
        // markers, so taps on them resolve.
        for (MapRoute mapRoute : mapRoutes) {
            Polyline polylineRoute = new Polyline();
            polylineRoute.getPaint().setStrokeCap(Paint.Cap.ROUND);

            polylineRoute.setColor(mapRoute.getRouteColor());
            polylineRoute.setWidth(mapRoute.getRouteWith());

            polylineRoute.setPoints(mapRoute.getPoints());

            if (mapRoute.getStartMarker() != null) {
                MarkerOverlayItem item = markerToOverlayItemConverter.convert(mapRoute.getStartMarker());
                item.load(this, mapRoute.getStartMarker().getDefaultMarker(), mapRoute.getStartMarker().getFocusedMarker());
                markerRepository.put(mapRoute.getStartMarker(), item);
                markerItems.add(item);
            }

            if (mapRoute.getEndMarker() != null) {
                MarkerOverlayItem item = markerToOverlayItemConverter.convert(mapRoute.getEndMarker());
                item.load(this, mapRoute.getEndMarker().getDefaultMarker(), mapRoute.getEndMarker().getFocusedMarker());
                markerRepository.put(mapRoute.getEndMarker(), item);
                markerItems.add(item);
            }

            polylinesRoute.add(polylineRoute);
            getOverlays().add(polylineRoute);
        }

        invalidate();

        // A separate overlay added after the polylines, so route markers draw above them.
        // clearRoute removes this overlay and its markers.
        final MultipleItemizedIconOverlay routeOverlay = new SupportingRotationItemizedIconOverlay<>(new ArrayList<OverlayItem>(), this, getContext());
        getOverlays().add(routeOverlay);
        routeOverlays.add(routeOverlay);

        // This view is also the gesture listener of the route overlay, so taps on route markers
        // reach onItemSingleTapUp.
        for (MarkerOverlayItem item : markerItems) {
            routeOverlay.addItem(item);
        }
    }

    @Override
    public void clearRoute() {
        // Before any displayRoute call there is nothing to remove.
        if(polylinesRoute==null){
            return;
        }
        for (Polyline polyline : polylinesRoute) {
            getOverlays().remove(polyline);
        }
        polylinesRoute.clear();
        // Markers shown by the removed route overlays stay recorded in the repository.
        getOverlays().removeAll(routeOverlays);
        routeOverlays.clear();
        invalidate();
    }

    /**
     * Parcelable state carrying the map center and zoom alongside the superclass state.
     */
    static class SavedState extends BaseSavedState {

        private double centerLatitude;
        private double centerLongitude;
        private int zoom;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            // Fields are read in the order writeToParcel writes them (latitude, longitude, zoom),
            // so a change to one side needs the same change on the other.
            super(in);
            centerLatitude = in.readDouble();
            centerLongitude = in.readDouble();
            zoom = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeDouble(centerLatitude);
            out.writeDouble(centerLongitude);
            out.writeInt(zoom);
        }

        void setCenterLatitude(double centerLatitude) {
            this.centerLatitude = centerLatitude;
        }

        void setCenterLongitude(double centerLongitude) {
            this.centerLongitude = centerLongitude;
        }

        void setZoom(int zoom) {
            this.zoom = zoom;
        }

        GeoPoint getCenter() {
            return new GeoPoint(centerLatitude, centerLongitude);
        }

        int getZoom() {
            return zoom;
        }

        /**
         * Android uses this creator to rebuild SavedState from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
