/*
 * Shows the points of interest of one or more maps on an interactive map, with a pager of related
 * items, a map selector, a header and a "nearby" button. The activity is the view side of
 * PoiMapPresenter: it forwards user actions (map choice, marker or pager selection, tracking,
 * nearby) to the presenter, and the presenter calls back the display methods here. Location and
 * collection broadcasts feed the presenter. The first location update switches on user tracking
 * once, unless the user has already touched the map. Pager and nearby panels slide by animating
 * translationY between a hidden offset and zero.
 */
package io.calvaza.app.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.map.MapViewProvider;
import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.map.listeners.CompositeMapWrapperListener;
import io.calvaza.android.map.listeners.NoOpMapWrapperListener;
import io.calvaza.android.map.models.Marker;
import io.calvaza.android.map.views.osm.AbsOsmMapView;
import io.calvaza.android.utils.views.animators.NoOpAnimatorListener;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.MediaEventFactory;
import io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.constants.JsScreenName;
import io.calvaza.app.converters.data.PoiMapItemToPoiIdArrayConverter;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.PredicateInjector;
import io.calvaza.app.injectors.StatisticsInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.MapRepositoryInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.map.PoiMap;
import io.calvaza.app.mvp.bean.map.PoiMapItem;
import io.calvaza.app.mvp.presenters.poi.PoiMapPresenter;
import io.calvaza.app.mvp.views.PoiMapView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.map.MapSelectorSpinner;
import io.calvaza.app.views.poi.pager.PoiPager;
import io.calvaza.app.views.textview.IndentationLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.osmdroid.views.overlay.TilesOverlay;

public class PoiMapActivity extends BaseActivity implements PoiMapView, OnItemSelectedListener<RelatedPoiItem> {

    /**
     * Used for both the tile-loading background and the loading grid lines, so tiles not yet drawn
     * show as one flat colour with no visible grid.
     */
    private static final int MAP_BG_COLOR = Color.rgb(250, 255, 255);

    private final RulesEngine rulesEngine;
    private final Converter<PoiMapItem, Marker> poiMapItemToMarkerConverter;
    private final Converter<PoiMap, MapViewProvider> poiMapToMapViewProviderConverter;
    private final Converter<List<PoiMapItem>, String[]> poiMapItemToPoiIdArrayConverter;

    /**
     * Holds the items of the map last passed to displayItems; it is cleared and refilled there, so
     * it never mixes items from two maps.
     */
    private final List<PoiMapItem> mapItems;

    private MapWrapperView poiMap;
    private MapSelectorSpinner poiMapSelector;
    private View poiMapControls;
    private AppCompatTextView headerTitleView;
    private PoiPager poiPager;
    private View poiPagerShadow;
    private View nearbyView;
    /**
     * Offset at which the pager is hidden, read from the layout's initial translationY in
     * onCreate; the pager is shown at zero.
     */
    private float hiddenPagerYTranslation;
    /**
     * Height of the nearby view, measured in the pre-draw callback; stays 0 until that callback
     * has run.
     */
    private float hiddenNearbyViewYTranslation;
    /**
     * Set once the nearby view has been measured; nearbyAnimationTo produces an empty animation
     * before this, so show or hide requests made earlier do nothing.
     */
    private boolean isNearbyReadyView;
    /**
     * Becomes true after the first location broadcast or after any marker click, map click or map
     * interaction, so automatic tracking starts at most once and never after the user has moved
     * the map.
     */
    private boolean initialTrackDone;

    private PoiMapPresenter presenter;


    public PoiMapActivity() {
        super();
        this.rulesEngine = RulesEngineInjector.rulesEngine();
        this.poiMapItemToMarkerConverter = ConverterInjector.poiMapItemToMarkerConverter();
        this.poiMapToMapViewProviderConverter = ConverterInjector.poiMapToMapViewProviderConverter();
        this.poiMapItemToPoiIdArrayConverter = new PoiMapItemToPoiIdArrayConverter();
        this.mapItems = new ArrayList<>();
    }

    @Override
    protected HeaderManager headerManager() {
        // The explore screen gets its own header; any other entry uses the map header, told
        // whether the tour's configuration has a notification for the tour id in the intent.
        if (AndroidDataSerializer.isExploreScreen(getIntent())) {
            return HeaderManagerInjector.exploreMapHeaderManager();
        }
        return HeaderManagerInjector.poiMapHeaderManager(RulesEngineInjector.jsTourConfiguration().hasNotification(AndroidDataSerializer.tourIdFrom(getIntent())));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_map);
        // Content is drawn under the system bars, so the bottom bar inset has to be applied as
        // padding by hand.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        StatisticsInjector.analyticsManager().trackScreen(AndroidDataSerializer.isExploreScreen(getIntent()) ? "explore" : "poi.map");

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.poi_map_root_view), (view, windowInsetsCompat) -> {
            // Only the bottom inset is padded, so the map still extends under the top bar; the
            // insets are returned unchanged.
            view.setPadding(0, 0, 0, windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
            return windowInsetsCompat;
        });

        if(AndroidDataSerializer.isExploreScreen(getIntent())) insertHeaderSearchButton();

        headerTitleView = findViewById(R.id.header_title);
        poiMap = findViewById(R.id.poi_map_view);
        poiMapControls = findViewById(R.id.map_controls_wrapper);
        poiMapSelector = findViewById(R.id.poi_map_selector);
        poiMapSelector.setOnItemSelectedListener(new OnMapSelectedListener());
        findViewById(io.calvaza.android.map.R.id.map_track_me_button).setOnClickListener(new OnTrackMeClickListener());


        poiPagerShadow = findViewById(R.id.poi_map_pager_shadow);
        poiPager = findViewById(R.id.poi_map_pager);
        poiPager.setOnItemSelectedListener(this);
        // Taken before any animation runs, so this is the layout's hidden offset, not a later
        // animated value.
        hiddenPagerYTranslation = poiPager.getTranslationY();

        nearbyView = findViewById(R.id.poi_map_nearby_wrapper);
        // Once measured, the nearby view is moved below its place by its own height, so it can slide up later.
        nearbyView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        nearbyView.getViewTreeObserver().removeOnPreDrawListener(this);
                        hiddenNearbyViewYTranslation = nearbyView.getMeasuredHeight();
                        nearbyView.setTranslationY(hiddenNearbyViewYTranslation);
                        nearbyView.setVisibility(View.VISIBLE);
                        isNearbyReadyView = true;
                        // Returning false cancels this draw pass, so the nearby view is never
                        // drawn once at its unshifted place before jumping down.
                        return false;
                    }
                });

        // The presenter gets the collection, tour and poi ids from the intent that started this
        // activity; startPresenting is called only after every view and listener above is ready,
        // because it may call back into the display methods at once.
        presenter = new PoiMapPresenter(this, TourRepositoryInjector.tourMetadataRepository(),
                MapRepositoryInjector.mapRepository(), MapRepositoryInjector.displayedMapRepository(), MapRepositoryInjector.lastKnownLocationRepository(),
                TourRepositoryInjector.relationRepository(), PredicateInjector.isNearbyPredicate(),
                AndroidDataSerializer.collectionIdFrom(getIntent()), AndroidDataSerializer.tourIdFrom(getIntent()), AndroidDataSerializer.poiIdFrom(getIntent()));
        // From API 33 on, a receiver registered at runtime has to state whether it is exported; it
        // is registered as not exported, so other apps cannot deliver this action. Before API 33
        // the two-argument form is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(collectionChangedReceiver, new IntentFilter("io.calvaza.man.continuum.ACTION_COLLECTION_ITEMS_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(collectionChangedReceiver, new IntentFilter("io.calvaza.man.continuum.ACTION_COLLECTION_ITEMS_CHANGED"));
        }
        presenter.startPresenting();
    }

    private void insertHeaderSearchButton(){
        UrlImageView urlImageView = findViewById(R.id.header_right_button);
        urlImageView.setVisibility(View.VISIBLE);
        // The search button is shown only on the explore screen; its image comes from the UI
        // template and it opens ExploreActivity for the same tour.
        urlImageView.dryLoad(UriUtils.pathToFileUri(CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.search.button.image")));
        urlImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent searchIntent = new Intent(PoiMapActivity.this, ExploreActivity.class);
                AndroidDataSerializer.serializeTourId(searchIntent, AndroidDataSerializer.tourIdFrom(getIntent()));
                PoiMapActivity.this.startActivity(searchIntent
                        .setAction(JsScreenName.EXPLORE.androidAction()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. The location receiver is handled separately in
        // onStart and onStop.
        unregisterReceiver(collectionChangedReceiver);
        presenter.stopPresenting();
    }

    @Override
    public void displayHeader(String title, String subTitle) {
        final SpannableStringBuilder span = new SpannableStringBuilder();

        final TextStyle titleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.maps.header.title.text.style");
        final TextStyle subTitleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.maps.header.subject.text.style");

        // Title and subtitle are each parsed from HTML, trimmed, styled and appended to one span,
        // so both appear in the single header text view.
        io.calvaza.app.utils.HtmlUtils.appendTo(span, HtmlUtils.htmlToTrimmedSpanned(title), titleStyle, IndentationLevel.TITLE);
        io.calvaza.app.utils.HtmlUtils.appendTo(span, HtmlUtils.htmlToTrimmedSpanned(subTitle), subTitleStyle, IndentationLevel.SUBTITLE);

        headerTitleView.setText(span);
    }

    @Override
    public void displaySelector(List<PoiMap> maps) {
        poiMapSelector.setVisibility(View.VISIBLE);
        poiMapSelector.attachMaps(maps);
    }

    @Override
    public void displayItems(PoiMap poiMap) {

        poiMapSelector.setMapSelected(poiMap);
        mapItems.clear();
        mapItems.addAll(poiMap.getMapItems());

        // Markers are built from the stored items. Everything in the callback waits for the map
        // view to be ready: orientation, tile colours, zoom, listeners and the presenter's
        // onMapReady, so no map event reaches the presenter before that.
        this.poiMap.initWith(ListUtils.convertList(mapItems, poiMapItemToMarkerConverter),
                poiMapToMapViewProviderConverter.convert(poiMap), new Runnable() {
                    @Override
                    public void run() {
                        ((AbsOsmMapView)PoiMapActivity.this.poiMap.getMapView()).setMapOrientation(30);
                        final TilesOverlay tilesOverlay = ((AbsOsmMapView)PoiMapActivity.this.poiMap.getMapView()).getOverlayManager().getTilesOverlay();
                        tilesOverlay.setLoadingBackgroundColor(MAP_BG_COLOR);
                        tilesOverlay.setLoadingLineColor(MAP_BG_COLOR);
                        PoiMapActivity.this.resetZoom();

                        PoiMapActivity.this.poiMap.setListener(CompositeMapWrapperListener.compositeMapWrapperListener(new CancelTrackUserListener(), new SelectPoiOnMarkerClicked()));
                        presenter.onMapReady();
                        final Long lastKnownLocationTime = MapRepositoryInjector.lastKnownLocationRepository().getLastKnownLocationTime();
                        // If a location was recorded less than one minute ago, the location
                        // receiver is run at once with an empty intent, so tracking can start
                        // without waiting for the next broadcast; an older or missing time waits
                        // for a real broadcast.
                        if(lastKnownLocationTime != null &&  System.currentTimeMillis() - lastKnownLocationTime < TimeUnit.MINUTES.toMillis(1)) {
                            onLocationChangeReceiver.onReceive(ApplicationInjector.applicationContext(), new Intent());
                        }
                    }
                }
        );
    }

    @Override
    public void focusOn(List<String> poiIds) {
        this.poiMap.setFocusOn(poiIds);
        // Every id given is focused, but the map is moved only when exactly one id is given; for
        // none or several, the camera stays where it is.
        if(poiIds.size() == 1){
            poiMap.moveTo(poiIds.get(0));
        }
    }

    @Override
    public void showList(List<RelatedPoiItem> items, String selectedPoi) {
        // The pager first slides to its hidden offset, its items and current item are swapped when
        // that slide ends, then it slides back to zero. The new content is therefore never shown
        // mid-slide, and the full slide-out runs even if the pager is already hidden.
        final AnimatorSet temp = new AnimatorSet();

        Animator animationOut = pagerAnimationTo(hiddenPagerYTranslation);
        animationOut.addListener(new NoOpAnimatorListener(){
            @Override
            public void onAnimationEnd(Animator animation) {
                poiPager.setItems(items);
                poiPager.setCurrentItem(selectedPoi);
            }
        });

        temp.playSequentially(animationOut, pagerAnimationTo(0));
        temp.start();
    }

    @Override
    public void hideList() {
        // Hiding only moves the pager; its items stay in place until the next showList.
        pagerAnimationTo(hiddenPagerYTranslation).start();
    }

    /**
     * Pager and shadow move together for 250 ms. The shadow's target is shifted by the hidden
     * offset. For example, with an offset of 300, hiding gives pager 300 and shadow 0, and showing
     * gives pager 0 and shadow -300, so both rise by the same 300 pixels.
     */
    private Animator pagerAnimationTo(float value) {
        AnimatorSet speedup = new AnimatorSet();
        speedup.setDuration(250);
        speedup.playTogether(ObjectAnimator.ofFloat(poiPagerShadow, "translationY", value - hiddenPagerYTranslation),
                ObjectAnimator.ofFloat(poiPager, "translationY", value));
        return speedup;
    }

    @Override
    public void clearFocus() {
        poiMap.clearMarkerFocus();
    }

    @Override
    public void onItemSelected(View view, RelatedPoiItem pagerModel, int position) {
        markerClickedAnalytics("poi", pagerModel.getTitle(), "map.selected");
        presenter.onItemSelected(pagerModel);
    }

    @Override
    public void launchPoiDetails(String poiId) {
        // The explore screen and collection entries open the detail screen directly, carrying the
        // tour id or the collection id. Any other entry leaves the choice of screen to the rules
        // engine through a map-stop event.
        if(AndroidDataSerializer.isExploreScreen(getIntent())) {
            Intent poiDetailsIntent = new Intent(this, PoiDetailActivity.class);
            AndroidDataSerializer.serializePoiId(poiDetailsIntent, poiId);
            AndroidDataSerializer.serializeTourId(poiDetailsIntent, AndroidDataSerializer.tourIdFrom(getIntent()));
            startActivity(poiDetailsIntent.setAction(JsScreenName.EXPLORE.androidAction()));
        }else if(AndroidDataSerializer.isNodeFromCollection(getIntent())){
            Intent poiDetailsIntent = new Intent(this, PoiDetailActivity.class);
            AndroidDataSerializer.serializePoiId(poiDetailsIntent, poiId);
            AndroidDataSerializer.serializeCollectionId(poiDetailsIntent, AndroidDataSerializer.collectionIdFrom(getIntent()));
            startActivity(poiDetailsIntent);
        }else {
            rulesEngine.send(StopEventFactory.selectMapStopEvent(poiId));
        }
    }

    @Override
    public void launchLsfVideo(String lsfAssetId) {
        Media media = Media.Builder.media().withAssetId(lsfAssetId).build();
        // A one-item media list is sent with index 0, so the rules engine starts on that single
        // video.
        rulesEngine.send(MediaEventFactory.selectMediaEvent(Collections.singletonList(media), 0));
    }

    @Override
    public void launchAudioDescription(String poiId) {
        Intent intent = new Intent(PoiMapActivity.this, AudioDescriptionPoiDetailActivity.class);
        AndroidDataSerializer.serializeTourId(intent, AndroidDataSerializer.tourIdFrom(getIntent()));
        AndroidDataSerializer.serializePoiId(intent, poiId);
        startActivity(intent);
    }

    @Override
    public void trackToUserPosition() {
        this.poiMap.trackUserLocation(true);
    }

    @Override
    public void showNearbyButton() {
        nearbyAnimationTo(0).start();
    }

    @Override
    public void hideNearbyButton() {
        nearbyAnimationTo(hiddenNearbyViewYTranslation).start();
    }

    @Override
    public void resetZoom() {
        // Fits the map to a fixed box given by two latitude and longitude pairs; it is not based
        // on the markers of the current map.
        poiMap.zoomToFit(47.219802, -1.548133, 47.219387, -1.546661);
    }

    /**
     * Nearby view and map controls move together. The controls' target is shifted by the nearby
     * height: with a height of 120, showing moves the nearby view to 0 and the controls to -120,
     * and hiding moves them back to 120 and 0. Before measurement the set is empty and starting it
     * does nothing.
     */
    private Animator nearbyAnimationTo(float value) {
        AnimatorSet speedup = new AnimatorSet();
        speedup.setDuration(250);
        if(isNearbyReadyView) {
            speedup.playTogether(ObjectAnimator.ofFloat(nearbyView, "translationY", value),
                    ObjectAnimator.ofFloat(poiMapControls, "translationY", value - hiddenNearbyViewYTranslation));
        }
        return speedup;
    }

    private final BroadcastReceiver onLocationChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The track-me wrapper fades in on the first location received, since its alpha starts
            // at 0.
            final View mapTrackMeWrapper = findViewById(R.id.map_track_me_wrapper);
            if (mapTrackMeWrapper.getAlpha() == 0) {
                ObjectAnimator.ofFloat(mapTrackMeWrapper, "alpha", 1).start();
            }
            // Each update lets the presenter react to the new position, knowing whether the map is
            // following the user right now.
            presenter.onLocationHasChanged(poiMap.isTrackingUserLocation());

            // Only the first update switches tracking on and swaps the track-me button for the
            // untrack button, mirroring what OnTrackMeClickListener does on a tap.
            if (!initialTrackDone) {
                initialTrackDone = true;
                presenter.trackUserLocation();
                findViewById(io.calvaza.android.map.R.id.map_track_me_button).setVisibility(View.GONE);
                findViewById(io.calvaza.android.map.R.id.map_untrack_me_button).setVisibility(View.VISIBLE);
            }
        }
    };

    private final BroadcastReceiver collectionChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String collectionIdFromStartupIntent = AndroidDataSerializer.collectionIdFrom(PoiMapActivity.this.getIntent());
            // Reacts only when this screen was opened from a collection and the broadcast names
            // that same collection; broadcasts for other collections are ignored.
            if (AndroidDataSerializer.collectionIdFrom(PoiMapActivity.this.getIntent()) != null &&
                    collectionIdFromStartupIntent.equals(intent.getStringExtra("io.calvaza.man.continuum.EXTRA_COLLECTION_ID"))) {
                presenter.onCollectionNodeChanged();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Location updates are received only while the activity is started; onStop unregisters
            // the receiver, so the presenter gets no updates while the screen is hidden.
            registerReceiver(onLocationChangeReceiver, new IntentFilter("io.calvaza.man.action.ON_LOCATION_CHANGE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(onLocationChangeReceiver, new IntentFilter("io.calvaza.man.action.ON_LOCATION_CHANGE"));
        }
        // Refreshes the presenter's location-based state on each return to the foreground, as
        // updates were missed while the activity was stopped.
        presenter.onLocationHasChanged(poiMap.isTrackingUserLocation());
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(onLocationChangeReceiver);
    }

    public void onExploreClick(View view) {
        // Opens the list screen with the same tour data, asks it to hide its own explore button
        // and passes it the exit animation, so it slides in from the bottom and back out the same
        // way.
        Intent exploreIntent = new Intent(this, PoiListActivity.class);
        AndroidDataSerializer.serializeTourData(exploreIntent, getIntent());
        AndroidDataSerializer.serializeHideExploreButton(exploreIntent, true);
        exploreIntent.putExtra("io.calvaza.app.EXTRA_OUT_ANIMATION", R.anim.sliding_bottom_out);
        startActivity(
                exploreIntent,
                ActivityOptions.makeCustomAnimation(this, R.anim.sliding_bottom_in, R.anim.no_op).toBundle()
        );
    }

    public void onNearbyClick(View view) {
        presenter.onNearbyClick();
    }


    /**
     * Sends a touch event whose data holds a single entry, the given value under the given key.
     */
    private static void markerClickedAnalytics(String itemId, String value, String action) {
        final HashMap<String, Object> data = new HashMap<>();
        data.put(itemId, value);
        StatisticsInjector.analyticsManager().trackTouch(action, data);
    }

    private class OnMapSelectedListener implements OnItemSelectedListener<PoiMap> {
        @Override
        public void onItemSelected(View view, PoiMap pagerModel, int position) {
            markerClickedAnalytics("level", pagerModel.getName(), "map.level.change");
            presenter.selectMap(pagerModel);
        }
    }

    /**
     * Each listed map event marks the initial tracking as done, so a later first location update
     * no longer forces the map onto the user.
     */
    private class CancelTrackUserListener extends NoOpMapWrapperListener {
        @Override
        public void onMarkerClicked(MapWrapperView view, Marker marker) {
            initialTrackDone = true;
        }

        @Override
        public void onMapInteraction(MapWrapperView view) {
            initialTrackDone = true;
        }

        @Override
        public void onMapClicked(MapWrapperView view) {
            initialTrackDone = true;
        }
    }
    private class SelectPoiOnMarkerClicked extends NoOpMapWrapperListener {
        @Override
        public void onMarkerClicked(MapWrapperView view, Marker marker) {
            // The marker id is passed to the presenter, which decides what to focus and show.
            presenter.selectPoiOnMap(marker.getId());
        }

        @Override
        public void onMapClicked(MapWrapperView view) {
            // A tap on empty map clears the selection only when a marker is focused, so taps with
            // nothing selected do not reach the presenter.
            if(poiMap.hasMarkerFocused()) {
                presenter.clearSelection();
            }
        }
    }

    private class OnTrackMeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Hides the tapped track-me button and shows the untrack button in its place before
            // tracking starts.
            v.setVisibility(View.GONE);
            findViewById(io.calvaza.android.map.R.id.map_untrack_me_button).setVisibility(View.VISIBLE);
            StatisticsInjector.analyticsManager().trackTouch("map.around.me");
            presenter.trackUserLocation();
        }
    }
}
