/*
 * Shows the detail screen of one point of interest, such as an artwork or an artist, and routes
 * the user's choices on it to other screens or to the rules engine. onCreate binds the views,
 * wires the listeners, then builds a PoiDetailPresenter from ids read from the launching intent
 * and starts it. The presenter feeds the screen through the display callbacks, each of which hides
 * the progress view and reveals its own section. Navigation takes one of three routes, picked from
 * the launching intent: explore screen, collection, or otherwise a rules engine event. The
 * favorite button only broadcasts a request, and a receiver registered from onStart to onStop asks
 * the presenter to refresh when the changed node is this one.
 */
package io.calvaza.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.player.audio.view.PlayerView;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.MediaEventFactory;
import io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory;
import io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.constants.JsScreenName;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.StatisticsInjector;
import io.calvaza.app.injectors.VisitContinuumInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.MapRepositoryInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.aspects.AuthorDetail;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.bonus.BonusItem;
import io.calvaza.app.mvp.presenters.poi.PoiDetailPresenter;
import io.calvaza.app.mvp.views.PoiDetailView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.listeners.textview.collapsible.LaunchingReaderCollapsibleTextViewListener;
import io.calvaza.app.views.media.AssetImagePager;
import io.calvaza.app.views.poi.bonus.BonusPagerView;
import io.calvaza.app.views.poi.detail.ArtworkAuthorView;
import io.calvaza.app.views.poi.recyclerview.RelatedTourRecyclerView;
import io.calvaza.app.views.relations.RelatedPoiRecyclerView;
import io.calvaza.app.views.search.bean.Node;
import io.calvaza.app.views.textview.collapsible.CollapsibleTextView;
import io.calvaza.app.views.textview.collapsible.ShowMoreButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiDetailActivity extends BaseActivity implements PoiDetailView {

    /**
     * Built once per activity instance, with a screen label handed to the injector; displayPlayer
     * uses it to turn presenter data into the player's track.
     */
    private final Converter<PlayerData, TrackData> playerDataToTrackDataConverter =
            ConverterInjector.playerDataToTrackDataConverter("SCREEN_POI_DETAIL");

    /**
     * Receives the media, tour and stop events sent when the screen was opened neither from the
     * explore screen nor from a collection, and the media and tour selections in every case.
     */
    private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();

    /**
     * Assigned in onCreate rather than here because it needs the tour and poi ids from the
     * launching intent.
     */
    private Converter<AssetUri, Media> assetUriToMediaConverter;

    /**
     * Created at the end of onCreate; onStart, the favorite receiver and onDestroy all dereference
     * it, so it must exist before onStart runs.
     */
    private PoiDetailPresenter presenter;

    private View progressView;

    private AssetImagePager pager;
    private View pagerPlaceHolder;
    private View pagerIndicator;

    private ScrollView scrollView;
    private RelatedPoiRecyclerView artworkSetsRecyclerView;
    private RelatedTourRecyclerView relatedTourRecyclerView;
    private CollapsibleTextView artworkDetailsView;
    private AppCompatTextView artworkTypeView;
    private AppCompatTextView artworkDatesView;
    private AppCompatTextView artworkTitleView;
    private View artworkSeparatorView;
    private ViewGroup artworkAuthorWrapper;
    private AppCompatTextView topTitleView;
    private PlayerView playerView;

    private View bottomBar;
    private View bottomBarShadow;

    private View relatedPoiTitle;
    private View bonusTitleView;
    private View adaptedContentTitle;

    private View adaptedContentLinks;

    private RelatedPoiRecyclerView poiRecyclerView;

    private BonusPagerView bonusPagerView;
    private CollapsibleTextView descriptionView;

    private BonusPagerView gamesPagerView;
    /**
     * These three ids are stored only by displayAdaptedContents when the presenter passes a
     * non-empty value, and that is also when their links are made visible; until then they stay
     * null.
     */
    private String lsfAssetId;
    private String audioTranscriptionPoiId;
    private String falcPoiId;
    private UrlImageView favoriteButtonView;
    private View locateButtonView;
    /**
     * Media list kept one for one with the pager's asset list, so the pager's current index can
     * pick the selected media; displayMedias replaces it on each call.
     */
    private List<Media> medias = new ArrayList<>();

    /**
     * Shared by the related poi list and the artwork sets list, so both open the chosen poi the
     * same way.
     */
    private OnItemSelectedListener<RelatedPoiItem> onRelatedPoiSelectedListener = new OnItemSelectedListener<RelatedPoiItem>() {
        @Override
        public void onItemSelected(View view, RelatedPoiItem relatedPoiItem, int position) {
            StatisticsInjector.analyticsManager().trackTouch("artwork.inventory");
            openPoiDetail(relatedPoiItem.getPoiId());
        }
    };

    /**
     * An author is opened as a poi detail through its node id.
     */
    private OnItemSelectedListener<AuthorDetail> onAuthorSelectedListener = new OnItemSelectedListener<AuthorDetail>() {
        @Override
        public void onItemSelected(View view, AuthorDetail authorDetail, int position) {
            StatisticsInjector.analyticsManager().trackNavigation("artwork.artist");
            openPoiDetail(authorDetail.getNodeId());
        }
    };

    /**
     * The selected asset and position arguments are not used; the event carries the whole
     * converted list and the pager's current index, which only matches when medias was built from
     * the same list given to the pager.
     */
    private OnItemSelectedListener<AssetUri> onPagerItemSelectedListener = new OnItemSelectedListener<AssetUri>() {
        @Override
        public void onItemSelected(final View pagerView, final AssetUri selectedAssetUri, final int position) {
            rulesEngine.send(MediaEventFactory.selectMediaEvent(medias, pager.getCurrentItem()));
        }
    };

    /**
     * The chosen tour is handed to the rules engine by its node id.
     */
    private OnItemSelectedListener<Node> onRelatedTourSelectedListener = new OnItemSelectedListener<Node>() {
        @Override
        public void onItemSelected(View view, Node bonus, int position) {
            Map<String, String> statisticsProperties = new HashMap<>();
            statisticsProperties.put("tour", "");
            StatisticsInjector.analyticsManager().trackNavigation("artwork.associated.tour");
            rulesEngine.send(TourEventFactory.selectTourEvent(bonus.getNodeId()));
        }
    };

    /**
     * Dispatches on the bonus type: a video plays as a one-item media list at index 0, audio and
     * default items open as a poi detail, and a game starts GameActivity with the node id
     * serialized as an asset id. A type not listed here does nothing.
     */
    private OnItemSelectedListener<BonusItem> onBonusItemSelected = new OnItemSelectedListener<BonusItem>() {
        @Override
        public void onItemSelected(View view, BonusItem bonus, int position) {
            switch (bonus.getType()) {
                case VIDEO:
                    rulesEngine.send(MediaEventFactory.selectMediaEvent(Collections.singletonList(Media.Builder.media().withAssetId(bonus.getNodeId()).build()),0));
                    break;
                case AUDIO:
                case DEFAULT:
                    openPoiDetail(bonus.getNodeId());
                    break;
                case GAME:
                    Intent sendIntent = new Intent(PoiDetailActivity.this, GameActivity.class);
                    AndroidDataSerializer.serializeAssetId(sendIntent, bonus.getNodeId());
                    startActivity(sendIntent);
                    break;
            }
        }
    };

    /**
     * Mirrors the three routes of openPoiDetail: explore launches open the map with poi and tour
     * ids, collection launches open the map with collection and poi ids, and any other launch
     * sends a locate event to the rules engine.
     */
    private View.OnClickListener onLocateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String poiId = AndroidDataSerializer.poiIdFrom(getIntent());
            if (AndroidDataSerializer.isExploreScreen(getIntent())) {
                Intent sendIntent = new Intent(PoiDetailActivity.this, PoiMapActivity.class);
                AndroidDataSerializer.serializePoiId(sendIntent, poiId);
                AndroidDataSerializer.serializeTourId(sendIntent, AndroidDataSerializer.tourIdFrom(getIntent()));
                // CLEAR_TOP makes an existing PoiMapActivity in the task come to the front,
                // dropping the activities above it, instead of stacking a second map.
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(sendIntent);
            } else if (AndroidDataSerializer.isNodeFromCollection(getIntent())) {
                Intent sendIntent = new Intent(PoiDetailActivity.this, PoiMapActivity.class);
                AndroidDataSerializer.serializeCollectionId(sendIntent, AndroidDataSerializer.collectionIdFrom(getIntent()));
                AndroidDataSerializer.serializePoiId(sendIntent, poiId);
                // Collection launches also ask the map for GPS and to hide its explore button.
                AndroidDataSerializer.serializeNeedGps(sendIntent, true);
                AndroidDataSerializer.serializeHideExploreButton(sendIntent, true);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // This detail screen is finished before the map starts, so it is gone from the
                // back stack even when no map was below it.
                finish();
                startActivity(sendIntent);
            } else {
                rulesEngine.send(StopEventFactory.locateStopEvent(poiId));
            }
        }
    };

    /**
     * The button changes nothing locally; the new state arrives later through the
     * collection-changed broadcast handled by favoriteStateChangeReceiver.
     */
    private View.OnClickListener onFavoriteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            Intent intent = new Intent(JsScreenName.ADD_TO_FAVORITES.androidAction());
            AndroidDataSerializer.serializePoiId(intent, AndroidDataSerializer.poiIdFrom(getIntent()));
            sendBroadcast(intent);
        }
    };

    /**
     * Reacts only when the broadcast's node id extra equals this screen's poi id; equals is called
     * on the intent's poi id, so that id must not be null.
     */
    private final BroadcastReceiver favoriteStateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(AndroidDataSerializer.poiIdFrom(getIntent()).equals(intent.getStringExtra("io.calvaza.man.continuum.EXTRA_NODE_ID"))) {
                presenter.refreshFavoriteState();
            }
        }
    };

    @Override
    protected HeaderManager headerManager() {
        return HeaderManagerInjector.poiDetailHeaderManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, otherwise each lookup returns
        // null.
        setContentView(R.layout.activity_poi_detail);
        assetUriToMediaConverter = ConverterInjector.assetUriToMediaConverter(AndroidDataSerializer.tourIdFrom(getIntent()),AndroidDataSerializer.poiIdFrom(getIntent()));

        // Content is laid out behind the system bars; the listener pads the root view at the
        // bottom by the system bar inset so the bottom bar stays above the navigation bar, and
        // returns the insets unconsumed so child views still receive them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.poi_detail_root_view), (v, windowInsets) -> {
            int topInset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
            v.setPadding(0,0,0, windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
            return windowInsets;
        });

        progressView = findViewById(R.id.progress);
        scrollView = findViewById(R.id.poi_scroll_view);

        bottomBar = findViewById(R.id.poi_bottom_bar);
        bottomBarShadow = findViewById(R.id.poi_bottom_bar_shadow);

        pagerPlaceHolder = findViewById(R.id.poi_pager_placeholder);
        pager = findViewById(R.id.pager);
        pagerIndicator = findViewById(R.id.poi_pager_indicator);
        // The pager drives its own page indicator and previous and next buttons.
        pager.attachIndicator(pagerIndicator);
        pager.attachNavigationButtons(findViewById(R.id.poi_pager_previous), findViewById(R.id.poi_pager_next));
        pager.setOnItemSelectedListener(onPagerItemSelectedListener);

        topTitleView = findViewById(R.id.top_poi_title);

        artworkAuthorWrapper = findViewById(R.id.authors_wrapper);
        artworkSeparatorView = findViewById(R.id.separator_above_artwork_title);
        artworkTitleView = findViewById(R.id.artwork_title);
        artworkDatesView = findViewById(R.id.artwork_date);
        artworkTypeView = findViewById(R.id.artwork_type);
        artworkDetailsView = findViewById(R.id.artwork_details);
        // The show-more button toggles the collapsed details, and LinkMovementMethod makes links
        // inside the HTML-derived spans clickable.
        artworkDetailsView.attachTo((ShowMoreButton) findViewById(R.id.artwork_details_expand));
        artworkDetailsView.setMovementMethod(LinkMovementMethod.getInstance());

        descriptionView = findViewById(R.id.poi_description);
        descriptionView.attachTo((ShowMoreButton) findViewById(R.id.poi_description_expand));
        // The description's listener is given the tour id taken from the intent.
        descriptionView.setListener(new LaunchingReaderCollapsibleTextViewListener(AndroidDataSerializer.tourIdFrom(getIntent())));
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());

        playerView = findViewById(R.id.audio_player);

        relatedPoiTitle = findViewById(R.id.poi_related_title);
        poiRecyclerView = findViewById(R.id.poi_related);
        poiRecyclerView.setOnItemSelectedListener(onRelatedPoiSelectedListener);

        artworkSetsRecyclerView = findViewById(R.id.poi_artwork_sets);
        artworkSetsRecyclerView.setOnItemSelectedListener(onRelatedPoiSelectedListener);

        bonusTitleView = findViewById(R.id.poi_bonus_title);
        bonusPagerView = findViewById(R.id.poi_bonus_pager);
        // Both pagers share the bonus listener, so games and bonuses dispatch through the same
        // type switch.
        bonusPagerView.setOnItemSelectedListener(onBonusItemSelected);
        bonusPagerView.attachIndicator(findViewById(R.id.poi_bonus_pager_indicator));

        gamesPagerView = findViewById(R.id.poi_games_pager);
        gamesPagerView.setOnItemSelectedListener(onBonusItemSelected);
        gamesPagerView.attachIndicator(findViewById(R.id.poi_games_pager_indicator));

        relatedTourRecyclerView = findViewById(R.id.tour_related);
        relatedTourRecyclerView.setOnItemSelectedListener(onRelatedTourSelectedListener);

        adaptedContentTitle = findViewById(R.id.poi_adapted_content_title);
        adaptedContentLinks = findViewById(R.id.poi_adapted_content);

        locateButtonView = findViewById(R.id.poi_locate);
        locateButtonView.setOnClickListener(onLocateClickListener);

        favoriteButtonView = findViewById(R.id.poi_favorites);
        favoriteButtonView.setOnClickListener(onFavoriteClickListener);

        // Size the bonus and game pagers to half the scroll view width before the first draw
        scrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // The first pass, while the bonus pager height is still 0, sets both pager heights and
            // returns false to cancel this frame so layout reruns; the next pass finds a non-zero
            // height, scrolls to the top and removes the listener. With a 1080 px wide scroll view
            // each pager becomes 540 px tall. A pager already non-zero at the first pass skips the
            // sizing.
            @Override
            public boolean onPreDraw() {
                if (bonusPagerView.getLayoutParams().height == 0) {
                    bonusPagerView.getLayoutParams().height = scrollView.getWidth() / 2;
                    gamesPagerView.getLayoutParams().height = scrollView.getWidth() / 2;
                    bonusPagerView.requestLayout();
                    gamesPagerView.requestLayout();
                    return false;
                } else {
                    scrollView.scrollTo(0, 0);
                    scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            }
        });

        // The presenter takes the repositories, the visit decider, the collection, tour and poi
        // ids, an HTML-to-text converter and the explore flag; startPresenting is what leads to
        // the display callbacks below.
        presenter = new PoiDetailPresenter(this, TourRepositoryInjector.tourRepository(),
                MapRepositoryInjector.mapRepository(), TourRepositoryInjector.relationRepository(),
                VisitContinuumInjector.visitContinuumDecider(), TourRepositoryInjector.artworkRepository()
                , AndroidDataSerializer.collectionIdFrom(getIntent()), AndroidDataSerializer.tourIdFrom(getIntent())
                , AndroidDataSerializer.poiIdFrom(getIntent()), ConverterInjector.htmlToRawTextConverter(),
                    AndroidDataSerializer.isExploreScreen(getIntent()));
        presenter.startPresenting();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From API 33 the receiver can be registered with RECEIVER_NOT_EXPORTED, so it receives no
        // broadcasts from other apps; older versions have no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(favoriteStateChangeReceiver, new IntentFilter("io.calvaza.man.continuum.ACTION_COLLECTION_ITEMS_CHANGED"),Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(favoriteStateChangeReceiver, new IntentFilter("io.calvaza.man.continuum.ACTION_COLLECTION_ITEMS_CHANGED"));
        }
        // Refreshed on every start because changes made while stopped were missed with the
        // receiver unregistered.
        presenter.refreshFavoriteState();
    }

    @Override
    protected void onStop() {
        // Paired with the registration in onStart; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two must stay balanced.
        unregisterReceiver(favoriteStateChangeReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presentation stops only once the activity is destroyed, so stop and restart keep the
        // presenter's state.
        presenter.stopPresenting();
    }

    @Override
    public void displayDescription(String description) {
        // Every display callback hides the progress view, so whichever one the presenter calls
        // first ends the loading state.
        progressView.setVisibility(View.GONE);
        descriptionView.setText(HtmlUtils.htmlToSpanned(description));
    }

    @Override
    public void displayMedias(final float imagesRatio, List<AssetUri> medias) {
        progressView.setVisibility(View.GONE);
        // Sizes the pager wrapper from the image ratio before drawing: with a 1080 px wide scroll
        // view and a ratio of 0.75 it becomes 810 px tall, and false cancels that frame. A ratio
        // of 0 or less, or a wrapper that already has a height, skips straight to scrolling to the
        // top and removing the listener. Each call adds a new listener.
        scrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                View pagerWrapperView = findViewById(R.id.poi_pager_wrapper);
                if (pagerWrapperView.getHeight() == 0 && imagesRatio > 0) {
                    pagerWrapperView.getLayoutParams().height = (int) (scrollView.getWidth() * imagesRatio);
                    pagerWrapperView.requestLayout();
                    return false;
                } else {
                    scrollView.scrollTo(0, 0);
                    scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            }
        });

        // With no medias the placeholder replaces the page indicator; otherwise the indicator
        // shows and the placeholder hides.
        pagerPlaceHolder.setVisibility(ListUtils.isEmpty(medias) ? View.VISIBLE : View.GONE);
        pagerIndicator.setVisibility(!ListUtils.isEmpty(medias) ? View.VISIBLE : View.GONE);
        pager.setMediaUrls(medias);
        // Kept in the same order as the list handed to the pager, since the pager listener indexes
        // it with the pager's current item.
        this.medias = ListUtils.convertList(medias, assetUriToMediaConverter);
    }

    @Override
    public void displayPlayer(PlayerData playerData) {
        progressView.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);
        // The listen shortcut and bottom bar appear with the player; displayAdaptedContents also
        // shows the same bottom bar.
        TrackData trackData = playerDataToTrackDataConverter.convert(playerData);
        playerView.attachTrackData(trackData);
        findViewById(R.id.listen_image).setVisibility(View.VISIBLE);
        findViewById(R.id.listen_text).setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        bottomBarShadow.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayRelatedPoiHeader() {
        progressView.setVisibility(View.GONE);
        relatedPoiTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayRelatedPois(List<RelatedPoiItem> relatedPoiItems) {
        progressView.setVisibility(View.GONE);
        poiRecyclerView.setVisibility(View.VISIBLE);
        poiRecyclerView.setItems(relatedPoiItems);
    }

    @Override
    public void displayArtworkSets(List<RelatedPoiItem> artworks) {
        progressView.setVisibility(View.GONE);
        artworkSetsRecyclerView.setVisibility(View.VISIBLE);
        artworkSetsRecyclerView.setItems(artworks);
    }

    @Override
    public void displayLocateButton() {
        locateButtonView.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayFavoriteButton(final boolean favorite) {
        progressView.setVisibility(View.GONE);
        // A poi that is already a favorite shows the remove image and any other shows the add
        // image; the paths are keys looked up in the UI template.
        final String favoritePath = favorite ? "template.mobile2.pois.detail.screen.navigation.button.favorite.remove.image" : "template.mobile2.pois.detail.screen.navigation.button.favorite.add.image";
        favoriteButtonView.dryLoad(UriUtils.pathToFileUri(CalvazaUi.calvazaUiRetriever().getImagePath(favoritePath)));
        favoriteButtonView.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayDefaultTitle(String title) {
        progressView.setVisibility(View.GONE);

        // The HTML title is parsed, styled with the title template style and shown; the raw title
        // string is also sent to analytics as both a navigation value and the artwork screen
        // property.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        CharSequence topTitle = HtmlUtils.htmlToSpanned(title);
        String textStylePath = "template.mobile2.pois.detail.screen.title.panel.title.text.style";
        io.calvaza.app.utils.HtmlUtils.appendTo(builder, topTitle, CalvazaUi.calvazaUiRetriever().getTextStyle(textStylePath));

        Map<String, Object> statisticsProperties = new HashMap<>();
        StatisticsInjector.analyticsManager().trackNavigationByValue(title);
        statisticsProperties.put("artwork", title);
        StatisticsInjector.analyticsManager().trackScreen("artwork", statisticsProperties);
        topTitleView.setText(builder);
        topTitleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayPersonName(String firstName, String lastName) {
        // The styled name, not a plain string, is the value stored under the artist property of
        // the screen event.
        CharSequence topTitle = io.calvaza.app.utils.HtmlUtils.formatPersonName(firstName,lastName,CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.title.panel.title.text.style"));

        Map<String, Object> statisticsProperties = new HashMap<>();
        statisticsProperties.put("artist", topTitle);
        StatisticsInjector.analyticsManager().trackScreen("artist", statisticsProperties);

        progressView.setVisibility(View.GONE);
        topTitleView.setText(topTitle);
        topTitleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayArtworkTitle(String title, String dates) {
        progressView.setVisibility(View.GONE);
        artworkSeparatorView.setVisibility(View.VISIBLE);

        // Title and dates are built separately, each from HTML with its own template style, and
        // each view is shown only after its text is set.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        CharSequence topTitle = HtmlUtils.htmlToSpanned(title);
        io.calvaza.app.utils.HtmlUtils.appendTo(builder, topTitle, CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.artwork.title.text.style"));
        artworkTitleView.setText(builder);
        artworkTitleView.setVisibility(View.VISIBLE);

        SpannableStringBuilder datesBuilder = new SpannableStringBuilder();
        CharSequence datesCharSequence = HtmlUtils.htmlToSpanned(dates);
        io.calvaza.app.utils.HtmlUtils.appendTo(datesBuilder, datesCharSequence, CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.artwork.dates.text.style"));
        artworkDatesView.setText(datesBuilder);
        artworkDatesView.setVisibility(View.VISIBLE);

        Map<String, Object> statisticsProperties = new HashMap<>();
        // Analytics receives the plain text of the styled title, so HTML markup is not sent.
        statisticsProperties.put("artwork", builder.toString());
        StatisticsInjector.analyticsManager().trackScreen("artwork", statisticsProperties);
        StatisticsInjector.analyticsManager().trackNavigationByValue(builder.toString());

    }

    @Override
    public void displayArtworkAuthors(final List<AuthorDetail> authors) {
        progressView.setVisibility(View.GONE);
        // One author view is appended per author, in list order; each view reports selection
        // through onAuthorSelectedListener.
        for(AuthorDetail authorDetail : authors) {
            ArtworkAuthorView authorView = new ArtworkAuthorView(this, authorDetail, onAuthorSelectedListener);
            artworkAuthorWrapper.addView(authorView);
        }
    }

    @Override
    public void displayArtworkDetails(String type, String reference, String acquisition) {
        progressView.setVisibility(View.GONE);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        CharSequence typeCharSequence = HtmlUtils.htmlToSpanned(type);
        io.calvaza.app.utils.HtmlUtils.appendTo(builder, typeCharSequence, CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.artwork.type.text.style"));
        artworkTypeView.setText(builder);
        artworkTypeView.setVisibility(View.VISIBLE);

        // The reference layout comes from template text; without one it falls back to a bare "%s"
        // format.
        String referenceFormat = CalvazaUi.calvazaUiRetriever().getText("template.mobile2.pois.detail.screen.artwork.reference.text.content");
        if (referenceFormat == null) {
            referenceFormat = "%s";
        }
        // A fresh builder holds reference and acquisition together in one details view. The
        // acquisition is appended right after the reference with no separator added here.
        builder = new SpannableStringBuilder();
        // The reference is formatted through the first placeholder of the format before styling.
        CharSequence referenceCharSequence = HtmlUtils.htmlToSpanned(reference);
        CharSequence formattedReference = io.calvaza.app.utils.HtmlUtils.formatFirstOccurrence(referenceFormat, referenceCharSequence);
        io.calvaza.app.utils.HtmlUtils.appendTo(builder, formattedReference, CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.artwork.reference.text.style"));
        CharSequence acquisitionCharSequence = HtmlUtils.htmlToSpanned(acquisition);
        io.calvaza.app.utils.HtmlUtils.appendTo(builder, acquisitionCharSequence, CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.artwork.acquisition.text.style"));
        artworkDetailsView.setText(builder);
        artworkDetailsView.setVisibility(View.VISIBLE);
    }

    /**
     * Items are set before the list is shown.
     */
    @Override
    public void displayRelatedTours(List<String> tourIds) {
        progressView.setVisibility(View.GONE);
        relatedTourRecyclerView.setItems(tourIds);
        relatedTourRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayAdaptedContents(String lsfAssetId, String audioTranscriptionPoiId, String falcPoiId) {
        progressView.setVisibility(View.GONE);
        // Each adapted content link and its navigation shortcut is enabled on its own, only for a
        // non-empty id; the section header, links container and bottom bar are shown even when all
        // three ids are empty.
        if (StringUtils.isNotEmpty(lsfAssetId)) {
            this.lsfAssetId = lsfAssetId;
            findViewById(R.id.poi_adapted_lsf).setVisibility(View.VISIBLE);
            findViewById(R.id.navigation_lsf).setVisibility(View.VISIBLE);
        }
        if (StringUtils.isNotEmpty(audioTranscriptionPoiId)) {
            this.audioTranscriptionPoiId = audioTranscriptionPoiId;
            findViewById(R.id.poi_adapted_audiodescription).setVisibility(View.VISIBLE);
            findViewById(R.id.navigation_audiodescription).setVisibility(View.VISIBLE);
        }
        if (StringUtils.isNotEmpty(falcPoiId)) {
            this.falcPoiId = falcPoiId;
            findViewById(R.id.poi_adapted_falc).setVisibility(View.VISIBLE);
            findViewById(R.id.navigation_falc).setVisibility(View.VISIBLE);
        }
        adaptedContentTitle.setVisibility(View.VISIBLE);
        adaptedContentLinks.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        bottomBarShadow.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayBonus(List<BonusItem> bonuses, List<BonusItem> games) {
        progressView.setVisibility(View.GONE);
        bonusTitleView.setVisibility(View.VISIBLE);
        // Both pagers are filled but only the bonus title is shown; their heights come from the
        // pre-draw listener in onCreate.
        bonusPagerView.setItems(bonuses);
        gamesPagerView.setItems(games);
    }

    /**
     * Opens another poi by the same three routes as the locate button: explore launches start a
     * new detail screen with the poi and tour ids and the explore action, collection launches
     * carry the collection id forward, and any other launch sends a list stop selection to the
     * rules engine.
     */
    private void openPoiDetail(String poiId) {
        if (AndroidDataSerializer.isExploreScreen(getIntent())) {
            Intent send = new Intent(PoiDetailActivity.this, PoiDetailActivity.class);
            AndroidDataSerializer.serializePoiId(send, poiId);
            AndroidDataSerializer.serializeTourId(send, AndroidDataSerializer.tourIdFrom(getIntent()));
            send.setAction(JsScreenName.EXPLORE.androidAction());
            startActivity(send);
        } else if (AndroidDataSerializer.isNodeFromCollection(getIntent())) {
            Intent sendIntent = new Intent(PoiDetailActivity.this, PoiDetailActivity.class);
            AndroidDataSerializer.serializePoiId(sendIntent, poiId);
            AndroidDataSerializer.serializeCollectionId(sendIntent, AndroidDataSerializer.collectionIdFrom(getIntent()));
            startActivity(sendIntent);
        } else {
            rulesEngine.send(StopEventFactory.selectListStopEvent(poiId));
        }
    }

    /**
     * Public with a View argument, the signature a layout click handler needs; playback starts,
     * the touch is tracked, then the scroll view scrolls to the player's y position.
     */
    public void onListenClick(View v) {
        playerView.play();
        StatisticsInjector.analyticsManager().trackTouch("artwork.audio.shortcut");
        scrollView.smoothScrollTo(0, (int) playerView.getY());
    }

    public void onAccessibilityClick(View v) {
        // Scrolls to the adapted content links, using their y position within their parent.
        scrollView.smoothScrollTo(0, (int) adaptedContentLinks.getY());
        StatisticsInjector.analyticsManager().trackNavigation("reader");
    }

    public void onLsfContentClick(View v) {
        // The sign language asset is played as a one-item media list at index 0; lsfAssetId is
        // null unless displayAdaptedContents stored it.
        rulesEngine.send(MediaEventFactory.selectMediaEvent(Collections.singletonList(Media.Builder.media().withAssetId(lsfAssetId).build()), 0));
    }

    public void onAudioDescriptionContentClick(View v) {
        // Opens the transcription poi through the same routing as any related poi.
        openPoiDetail(audioTranscriptionPoiId);
    }

    public void onFalcContentClick(View v) {
        // Tracked as an adapted content touch before opening the poi stored by
        // displayAdaptedContents.
        StatisticsInjector.analyticsManager().trackTouch("artwork.adapted.content");
        openPoiDetail(falcPoiId);
    }

}
