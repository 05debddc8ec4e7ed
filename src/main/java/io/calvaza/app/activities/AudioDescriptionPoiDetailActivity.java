/*
 * Shows a point-of-interest detail screen in audio-description form: a styled title, a single
 * image and an audio player. PoiDetailPresenter reads the collection, tour and POI ids from the
 * launching intent and pushes content through the PoiDetailView callbacks. Most of those callbacks
 * are empty, so the screen only reacts to the title, media and player callbacks. Swiping the image
 * pager sends a media selection event to the rules engine. That event uses the media list built in
 * displayMedias, which has to run before a selection is reported.
 */
package io.calvaza.app.activities;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.player.audio.view.PlayerView;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.MediaEventFactory;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.VisitContinuumInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.MapRepositoryInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.aspects.AuthorDetail;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.bonus.BonusItem;
import io.calvaza.app.mvp.presenters.poi.PoiDetailPresenter;
import io.calvaza.app.mvp.views.PoiDetailView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.media.AssetImagePager;

import java.util.ArrayList;
import java.util.List;

public class AudioDescriptionPoiDetailActivity extends BaseActivity implements PoiDetailView {

    private AppCompatTextView titleView;

    private PlayerView playerView;

    private View pagerPlaceHolder;
    private View pagerIndicator;
    private AssetImagePager pager;

    private Converter<AssetUri, Media> assetUriToMediaConverter;

    private PoiDetailPresenter presenter;
    /**
     * The "SCREEN_POI_DETAIL" tag is fixed when the converter is created. Every track shown here
     * is converted with it.
     */
    private final Converter<PlayerData, TrackData> playerDataToTrackDataConverter = ConverterInjector.playerDataToTrackDataConverter("SCREEN_POI_DETAIL");
    private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();

    /**
     * Starts empty, so a selection reported before displayMedias sends an empty list.
     */
    private List<Media> medias = new ArrayList<>();

    private OnItemSelectedListener<AssetUri> onPagerItemSelectedListener = new OnItemSelectedListener<AssetUri>() {
        @Override
        public void onItemSelected(View view, AssetUri assetUri, int position) {
            // Sends the full media list with the pager's current index rather than the position
            // argument. Because displayMedias keeps the full list while the pager shows only the
            // first asset, index 0 matches the first media.
            rulesEngine.send(MediaEventFactory.selectMediaEvent(medias, pager.getCurrentItem()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The converter is built from the tour and POI ids in the intent before any view exists,
        // so media conversion in displayMedias has it ready.
        assetUriToMediaConverter = ConverterInjector.assetUriToMediaConverter(
                AndroidDataSerializer.tourIdFrom(getIntent()), AndroidDataSerializer.poiIdFrom(getIntent()));

        setContentView(R.layout.activity_audio_description_poi_detail);

        this.pagerPlaceHolder = findViewById(R.id.poi_pager_placeholder);
        this.pager = findViewById(R.id.pager);
        this.pagerIndicator = findViewById(R.id.poi_pager_indicator);
        this.pager.attachIndicator(pagerIndicator);
        // The previous and next buttons and the indicator are attached before any media arrives,
        // so the pager can update them once setMediaUrls is called.
        this.pager.attachNavigationButtons(
                findViewById(R.id.poi_pager_previous),
                findViewById(R.id.poi_pager_next));
        this.pager.setOnItemSelectedListener(onPagerItemSelectedListener);

        this.titleView = findViewById(R.id.poi_title);

        this.playerView = findViewById(R.id.audio_player);

        presenter = new PoiDetailPresenter(
                this,
                TourRepositoryInjector.tourRepository(),
                MapRepositoryInjector.mapRepository(),
                TourRepositoryInjector.relationRepository(),
                VisitContinuumInjector.visitContinuumDecider(),
                TourRepositoryInjector.artworkRepository(),
                AndroidDataSerializer.collectionIdFrom(getIntent()),
                AndroidDataSerializer.tourIdFrom(getIntent()),
                AndroidDataSerializer.poiIdFrom(getIntent()),
                ConverterInjector.htmlToRawTextConverter(),
                AndroidDataSerializer.isExploreScreen(getIntent()));

        // Presenting starts only after every view field has been assigned, because the presenter's
        // callbacks write into them.
        presenter.startPresenting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter once the activity is destroyed, so no later callback touches the
        // released views.
        presenter.stopPresenting();
    }

    public void onCloseClick(View view) {
        finish();
    }

    @Override
    public void displayAdaptedContents(String lsfAssetId, String audioTranscriptionPoiId, String falcPoiId) {
    }

    @Override
    public void displayArtworkAuthors(List<AuthorDetail> authorDetails) {
    }

    @Override
    public void displayArtworkDetails(String type, String reference, String acquisition) {
    }

    @Override
    public void displayArtworkSets(List<RelatedPoiItem> items) {
    }

    @Override
    public void displayBonus(List<BonusItem> bonuses, List<BonusItem> games) {
    }

    @Override
    public void displayDefaultTitle(String title) {
        displayTitle(title);
    }

    @Override
    public void displayArtworkTitle(String title, String dates) {
        displayTitle(title);
    }

    private void displayTitle(String htmlString) {
        SpannableStringBuilder title = new SpannableStringBuilder();
        // The title text style is read from the UI settings under this key each time a title is
        // shown.
        TextStyle textStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.audiodescription.screen.title.text.style");
        // The HTML is turned into spans first and then appended with the text style into an empty
        // builder, so earlier titles are not kept.
        io.calvaza.app.utils.HtmlUtils.appendTo(title, HtmlUtils.htmlToSpanned(htmlString), textStyle);

        this.titleView.setText(title);
    }

    @Override
    public void displayDescription(String description) {
        // nothing to display here
    }

    @Override
    public void displayFavoriteButton(boolean favorite) {
    }

    @Override
    public void displayLocateButton() {
    }

    @Override
    public void displayMedias(float aspectRatio, List<AssetUri> assets) {
        // The pager wrapper gets a 4:3 height derived from the pager's width before its first
        // draw.
        pager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                final View pagerWrapper = findViewById(R.id.poi_pager_wrapper);
                // Height 0 means the wrapper has not been sized yet. For a pager 1080 px wide, the
                // height becomes 810. This draw is cancelled by returning false while the layout
                // is redone.
                if (pagerWrapper.getHeight() == 0) {
                    pagerWrapper.getLayoutParams().height = (int) (pager.getWidth() * 3f / 4f);
                    pagerWrapper.requestLayout();
                    return false;
                } else {
                    // On the next pass the height is non-zero, so the listener removes itself and
                    // the draw goes ahead. It never runs again for this pager.
                    pager.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            }
        });

        // Copies the list so that trimming it does not change the caller's list.
        List<AssetUri> validAssets = new ArrayList<>(assets);
        if (ListUtils.isNotEmpty(validAssets)) {
            // Keeps only the first asset. Three assets give the pager one URL, while medias below
            // still holds all three converted entries.
            validAssets = validAssets.subList(0, 1);
        }

        // An empty list shows the placeholder and hides the indicator. A non-empty one does the
        // reverse.
        pagerPlaceHolder.setVisibility(ListUtils.isEmpty(validAssets) ? View.VISIBLE : View.GONE);
        pagerIndicator.setVisibility(ListUtils.isEmpty(validAssets) ? View.GONE : View.VISIBLE);
        pager.setMediaUrls(validAssets);

        medias = ListUtils.convertList(assets, assetUriToMediaConverter);
    }

    @Override
    public void displayPersonName(String firstName, String lastName) {
    }

    @Override
    public void displayPlayer(PlayerData playerData) {
        // The player data is converted with the screen-tagged converter and attached to the player
        // view, which replaces any track attached before.
        TrackData trackData = playerDataToTrackDataConverter.convert(playerData);
        playerView.attachTrackData(trackData);
    }

    @Override
    public void displayRelatedPoiHeader() {
    }

    @Override
    public void displayRelatedPois(List<RelatedPoiItem> items) {
    }

    @Override
    public void displayRelatedTours(List<String> tourIds) {
    }
}
