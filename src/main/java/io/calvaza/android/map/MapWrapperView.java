package io.calvaza.android.map;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.calvaza.android.map.listeners.CompositeMapWrapperListener;
import io.calvaza.android.map.listeners.TogglingLocateButtonMapListener;
import io.calvaza.android.map.models.MapObjects;
import io.calvaza.android.map.models.MapRoute;
import io.calvaza.android.map.models.Marker;
import io.calvaza.android.utils.rx.NoOpSubscription;
import io.calvaza.android.utils.ViewUtils;

import java.util.Collections;
import java.util.List;

import org.osmdroid.bonuspack.routing.GraphHopperRoadManager;
import org.osmdroid.util.GeoPoint;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Hosts a MapView that a MapViewProvider supplies asynchronously, inside the inflated layout's
 * map_wrapper group. It also wires the zoom, locate and track controls, the loading view and the
 * error view found in that layout.
 */
public class MapWrapperView extends FrameLayout {

    /**
     * Starts as MapView.NO_OP so the delegating methods have a target before initWith delivers a
     * real map.
     */
    private MapView mapView = MapView.NO_OP;
    private int layoutId;
    /**
     * Starts as a no-op subscription so initWith can always call unsubscribe, even on its first
     * call.
     */
    private Subscription subscription = new NoOpSubscription();
    private Runnable pendingInit;
    private ViewGroup mapWrapper;
    private View loadingView;
    private View errorView;
    private Animator controlsZoomInAnimatorIn;
    private Animator controlsZoomOutAnimatorIn;
    private Animator controlsLocateMeAnimatorIn;
    private Animator controlsTrackMeAnimatorIn;
    private Animator controlsUntrackMeAnimatorIn;
    private Animator controlsZoomInAnimatorOut;
    private Animator controlsZoomOutAnimatorOut;
    private Animator controlsLocateMeAnimatorOut;
    private Animator controlsTrackMeAnimatorOut;
    private Animator controlsUntrackMeAnimatorOut;
    /**
     * False at start, so the controls count as shown and the first showControls call does nothing.
     */
    private boolean areControlsHidden;
    private MapWrapperControlsListener controlsListener = MapWrapperControlsListener.NO_OP;
    private View trackMeButton;
    private View untrackMeButton;

    public MapWrapperView(@NonNull final Context context) {
        this(context, null);
    }

    public MapWrapperView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapWrapperView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before constructView, which inflates layoutId and sets targets on the animators
        // loaded here; swapping the two calls leaves those fields unset.
        pullAttributes(context, attrs, defStyleAttr);
        constructView(context);
    }

    private void pullAttributes(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        final TypedArray
                attributes =
                context.obtainStyledAttributes(attrs, R.styleable.MapWrapperView, defStyleAttr, 0);
        layoutId = attributes.getResourceId(R.styleable.MapWrapperView_mapLayout,
                R.layout.view_map_default);

        // Each control gets its own animator, even though all five share one attribute, because an
        // Animator has a single target. With one shared instance, only the last setTarget would be
        // animated.
        controlsZoomInAnimatorIn = pullAnimator(attributes,
                R.styleable.MapWrapperView_mapControl_AnimatorIn, R.animator.controls_in_default);
        controlsZoomOutAnimatorIn = pullAnimator(attributes,
                R.styleable.MapWrapperView_mapControl_AnimatorIn, R.animator.controls_in_default);
        controlsLocateMeAnimatorIn = pullAnimator(attributes,
                R.styleable.MapWrapperView_mapControl_AnimatorIn, R.animator.controls_in_default);
        controlsTrackMeAnimatorIn = pullAnimator(attributes,
                R.styleable.MapWrapperView_mapControl_AnimatorIn, R.animator.controls_in_default);
        controlsUntrackMeAnimatorIn = pullAnimator(attributes,
                R.styleable.MapWrapperView_mapControl_AnimatorIn, R.animator.controls_in_default);
        controlsZoomInAnimatorOut = pullAnimator(attributes,
                R.styleable.MapWrapperView_mapControl_AnimatorOut, R.animator.controls_out_default);
        controlsZoomOutAnimatorOut = pullAnimator(attributes,
                R.styleable.MapWrapperView_mapControl_AnimatorOut, R.animator.controls_out_default);
        controlsLocateMeAnimatorOut = pullAnimator(attributes,
                R.styleable.MapWrapperView_mapControl_AnimatorOut, R.animator.controls_out_default);
        controlsTrackMeAnimatorOut = pullAnimator(attributes,
                R.styleable.MapWrapperView_mapControl_AnimatorOut, R.animator.controls_out_default);
        controlsUntrackMeAnimatorOut = pullAnimator(attributes,
                R.styleable.MapWrapperView_mapControl_AnimatorOut, R.animator.controls_out_default);

        // The TypedArray must not be read after this call.
        attributes.recycle();
    }

    @NonNull
    private Animator pullAnimator(final TypedArray attributes, final int attrId, final int defaultId) {
        final int animatorId = attributes.getResourceId(attrId, defaultId);
        // Each call inflates a separate Animator instance, which is what lets every control keep
        // its own target.
        return AnimatorInflater.loadAnimator(getContext(), animatorId);
    }

    private void constructView(@NonNull final Context context) {
        // Attaches the inflated layout directly under this view.
        inflate(context, layoutId, this);
        mapWrapper = findViewById(R.id.map_wrapper);
        // Only map_wrapper is checked; the other control and state views are looked up without a
        // null check.
        if (mapWrapper == null) {
            throw new RuntimeException("MapView layout needs a ViewGroup with map_wrapper as id to work...");
        }

        final View zoomInControl = findViewById(R.id.map_zoom_in_button);
        controlsZoomInAnimatorIn.setTarget(zoomInControl);
        controlsZoomInAnimatorOut.setTarget(zoomInControl);

        final View zoomOutControl = findViewById(R.id.map_zoom_out_button);
        controlsZoomOutAnimatorIn.setTarget(zoomOutControl);
        controlsZoomOutAnimatorOut.setTarget(zoomOutControl);

        final View locateMeButton = findViewById(R.id.map_locate_me_button);
        controlsLocateMeAnimatorIn.setTarget(locateMeButton);
        controlsLocateMeAnimatorOut.setTarget(locateMeButton);

        trackMeButton = findViewById(R.id.map_track_me_button);
        controlsTrackMeAnimatorIn.setTarget(trackMeButton);
        controlsTrackMeAnimatorOut.setTarget(trackMeButton);
        untrackMeButton = findViewById(R.id.map_untrack_me_button);
        controlsUntrackMeAnimatorIn.setTarget(untrackMeButton);
        controlsUntrackMeAnimatorOut.setTarget(untrackMeButton);

        ViewUtils.setOnClickListener(zoomInControl, new ZoomInClickListener());
        ViewUtils.setOnClickListener(zoomOutControl, new ZoomOutClickListener());
        // In tracking mode, the track/untrack pair replaces locate-me, and tracking starts off
        // with only the track button visible. Both buttons share one listener, which tells them
        // apart by view identity.
        if (CalvazaMap.isTrackingEnabled()) {
            ViewUtils.setVisibility(locateMeButton, GONE);
            ViewUtils.setVisibility(trackMeButton, VISIBLE);
            ViewUtils.setVisibility(untrackMeButton, GONE);
            final TrackMeClickListener listener = new TrackMeClickListener();
            ViewUtils.setOnClickListener(trackMeButton, listener);
            ViewUtils.setOnClickListener(untrackMeButton, listener);
        } else {
            ViewUtils.setVisibility(locateMeButton, VISIBLE);
            ViewUtils.setVisibility(trackMeButton, GONE);
            ViewUtils.setVisibility(untrackMeButton, GONE);
            ViewUtils.setOnClickListener(locateMeButton, new LocateMeClickListener());
        }

        loadingView = findViewById(R.id.map_loading_view);
        errorView = findViewById(R.id.map_error_view);
    }

    /**
     * Initializes the {@link MapWrapperView} with markers and the map provider.
     * Be careful, any call to this method will trigger a reload of the map.
     * An {@link #errorView} will be displayed in case of error during {@link MapView} instance creation.
     * A {@link #loadingView} will be displayed till the map is not fully initialized.
     *
     * @param markers     the {@link Marker} to display on the map
     * @param mapProvider the {@link MapViewProvider} implementation
     */
    public void initWith(@NonNull final List<Marker> markers, @NonNull final MapViewProvider mapProvider,
                         @Nullable final Runnable onReadyRunnable) {
        initWith(MapObjects.Builder.mapObjects().withMarkers(markers).build(), mapProvider, onReadyRunnable);
    }

    /**
     * Initializes the {@link MapWrapperView} with the {@link MapObjects} and a {@link MapViewProvider}.
     * Be careful, any call to this method will trigger a reload of the map.
     * An {@link #errorView} will be displayed in case of error during {@link MapView} instance creation.
     * A {@link #loadingView} will be displayed till the map is not fully initialized.
     *
     * @param mapObjects  the {@link MapObjects} defining every object to display on the map
     * @param mapProvider the {@link MapViewProvider} implementation
     */
    public void initWith(@NonNull final MapObjects mapObjects, @NonNull final MapViewProvider mapProvider,
                         @Nullable final Runnable onReadyRunnable) {
        // Drops any pending provider result from an earlier call so a late map cannot attach over
        // this one. It then clears the old map's views before the loading view is shown.
        subscription.unsubscribe();
        pendingInit = new Runnable() {
            @Override
            public void run() {
                initWith(mapObjects, mapProvider, onReadyRunnable);
            }
        };
        mapWrapper.removeAllViews();
        ViewUtils.setVisibility(loadingView, View.VISIBLE);
        ViewUtils.setVisibility(errorView, View.GONE);
        // On success, the map is attached before markers, KML and the road manager are applied;
        // onReadyRunnable runs last, once all of that is set.
        subscription = mapProvider.get(getContext())
                .subscribe(new Action1<MapView>() {
                    @Override
                    public void call(final MapView mapView) {
                        pendingInit = null;
                        ViewUtils.setVisibility(loadingView, View.GONE);
                        MapWrapperView.this.mapView = mapView;
                        MapWrapperView.this.mapView.attachTo(MapWrapperView.this, mapWrapper);
                        MapWrapperView.this.mapView.setMarkers(mapObjects.getMarkers());
                        MapWrapperView.this.mapView.setKml(mapObjects.getKmlUris());
                        // Routing is set up only when a GraphHopper key was configured; an empty
                        // but non-null key still passes this check.
                        if (CalvazaMap.getGraphHopperApiKey() != null) {
                            MapWrapperView.this.mapView.setRoadManager(new GraphHopperRoadManager(CalvazaMap.getGraphHopperApiKey(), false));
                        }
                        if (onReadyRunnable != null) {
                            onReadyRunnable.run();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only the view states change; mapView is not replaced.
                        pendingInit = null;
                        ViewUtils.setVisibility(loadingView, View.GONE);
                        ViewUtils.setVisibility(errorView, View.VISIBLE);
                    }
                });
    }

    /**
     * The listener goes to the MapView held right now, and initWith does not pass it on to a newly
     * delivered map. In tracking mode, it is wrapped together with a listener that toggles the
     * track/untrack buttons. onMapAttached is called immediately, whether or not a map has been
     * delivered.
     */
    public void setListener(@NonNull MapWrapperListener listener) {
        if (CalvazaMap.isTrackingEnabled()) {
            listener = CompositeMapWrapperListener.compositeMapWrapperListener(listener, new TogglingLocateButtonMapListener(trackMeButton, untrackMeButton));
        }
        mapView.setListener(listener);
        listener.onMapAttached(this);
    }

    public void setControlsListener(@NonNull MapWrapperControlsListener controlsListener) {
        this.controlsListener = controlsListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingInit != null && subscription.isUnsubscribed()) {
            pendingInit.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        subscription.unsubscribe();
        super.onDetachedFromWindow();
    }

    /**
     * Focus one marker on the map
     *
     * @param markerId the id of the marker to focus on
     */
    public void setFocusOn(@NonNull String markerId) {
        setFocusOn(Collections.singletonList(markerId));
    }

    /**
     * Focus a list of markers on the map
     *
     * @param markerIds the ids of the markers to focus on
     */
    public void setFocusOn(@NonNull List<String> markerIds) {
        mapView.setFocusOn(markerIds);
    }

    /**
     * Checks if a marker is focused on the mapView object
     *
     * @return true if a {@link Marker} is focused on the map
     */
    public boolean hasMarkerFocused() {
        return mapView.hasMarkerFocused();
    }

    /**
     * Clears the marker focus
     */
    public void clearMarkerFocus() {
        mapView.clearMarkerFocus();
    }

    /**
     * Moves the map to a particular marker
     *
     * @param markerId the id of the marker to move to
     */
    public void moveTo(@NonNull String markerId) {
        mapView.moveTo(markerId);
    }

    /**
     * Moves the map to a list of certain markers
     *
     * @param markerIds the ids of the markers to move to
     */
    public void moveTo(@NonNull List<String> markerIds) {
        mapView.moveTo(markerIds);
    }

    /**
     * @return the {@link MapView} in charge
     */
    @NonNull
    public MapView getMapView() {
        return mapView;
    }

    /**
     * Zooms previously defined {@link Marker}s to fit the boundaries of the map
     */
    public void zoomToFit() {
        mapView.zoomToFit();
    }

    /**
     * Zooms the map to fit the given boundaries
     *
     * @param topLatitude    the top latitude of the zoom boundary
     * @param topLongitude   the top longitude of the zoom boundary
     * @param bottomLatitude the bottom latitude of the zoom boundary
     * @param bottomLongitude   the bottom longitude of the zoom boundary
     */
    public void zoomToFit(final double topLatitude,
                          final double topLongitude,
                          final double bottomLatitude,
                          final double bottomLongitude) {
        mapView.zoomToFit(topLatitude, topLongitude, bottomLatitude, bottomLongitude);
    }

    /**
     * Displays a route on the map defined by a list of {@link MapRoute}
     *
     * @param routes the {@link MapRoute} to display on the map
     */
    public void displayRoute(@NonNull List<MapRoute> routes) {
        mapView.displayRoute(routes);
    }

    /**
     * Displays a route between two {@link GeoPoint}
     *
     * @param start the start {@link GeoPoint} of the route
     * @param end   the end {@link GeoPoint} of the route
     */
    public void routeTo(@NonNull GeoPoint start, @NonNull GeoPoint end) {
        mapView.routeTo(start, end);
    }

    /**
     * Clears any drawn route on the map
     */
    public void clearRoute() {
        mapView.clearRoute();
    }

    /**
     * Shows the default controls on the map, only if they were previously hidden, using the configured "in" animators.
     */
    public void showControls() {
        // The guard makes repeated calls no-ops: no animation and no callback unless the state
        // actually changes. The listener is told when the animation starts, not when it ends.
        if (areControlsHidden) {
            areControlsHidden = false;

            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(controlsZoomInAnimatorIn, controlsZoomOutAnimatorIn,
                    controlsLocateMeAnimatorIn, controlsTrackMeAnimatorIn, controlsUntrackMeAnimatorIn);
            animatorSet.start();

            controlsListener.onControlsDisplayed();
        }
    }

    /**
     * Hides the default controls on the map, only if they are not already hidden, using the configured "out" animators.
     */
    public void hideControls() {
        // Mirrors showControls: the state flips first, then a fresh AnimatorSet plays all five
        // "out" animators together.
        if (!areControlsHidden) {
            areControlsHidden = true;

            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(controlsZoomInAnimatorOut, controlsZoomOutAnimatorOut,
                    controlsLocateMeAnimatorOut, controlsTrackMeAnimatorOut, controlsUntrackMeAnimatorOut);
            animatorSet.start();

            controlsListener.onControlsHidden();
        }
    }

    /**
     * Shows or hides controls on the map, depending on their current visibility
     */
    public void toggleControlsVisibility() {
        if (areControlsHidden) {
            showControls();
        } else {
            hideControls();
        }
    }

    /**
     * Enables or disables tracking of the user location
     * @param track true to track the user location, false to stop tracking it
     */
    public void trackUserLocation(boolean track) {
        // MapView only exposes a toggle, so it is called only when the current state differs;
        // calling this twice with the same value changes nothing.
        if (mapView.isTrackingUserLocation() != track) {
            mapView.toggleUserLocationTracking();
        }
    }

    /**
     * Checks whether the user's movements are being tracked on the map
     * @return true if the user's movements are being tracked on the map, false otherwise
     */
    public boolean isTrackingUserLocation() {
        return mapView.isTrackingUserLocation();
    }

    private class ZoomInClickListener implements OnClickListener {
        @Override
        public void onClick(final View view) {
            mapView.zoomIn();
        }
    }

    private class ZoomOutClickListener implements OnClickListener {
        @Override
        public void onClick(final View view) {
            mapView.zoomOut();
        }
    }

    private class LocateMeClickListener implements OnClickListener {
        @Override
        public void onClick(final View view) {
            mapView.moveToUserLocation();
        }
    }

    /**
     * Toggles tracking, then swaps which of the two buttons is visible. The comparison relies on
     * the clicked view being the same instance as the trackMeButton field.
     */
    private class TrackMeClickListener implements OnClickListener {
        @Override
        public void onClick(final View view) {
            mapView.toggleUserLocationTracking();
            // Swap the track and untrack buttons depending on which one was clicked
            if (view == trackMeButton) {
                ViewUtils.setVisibility(untrackMeButton, VISIBLE);
                ViewUtils.setVisibility(trackMeButton, GONE);
            } else {
                ViewUtils.setVisibility(trackMeButton, VISIBLE);
                ViewUtils.setVisibility(untrackMeButton, GONE);
            }
        }
    }
}
