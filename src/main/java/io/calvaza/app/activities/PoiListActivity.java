/*
 * Lists the points of interest of the tour whose id is in the intent. The presenter uses the
 * relation and metadata repositories and the hide-explore flag. It calls back with items, the
 * header title, optional header icons and the explore button. A tapped item is handled by type:
 * LSF and audio-description nodes go to the presenter, which calls back launchLsfVideo or
 * launchAudioDescription. Any other item sends a list-stop event to the rules engine.
 */
package io.calvaza.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.MediaEventFactory;
import io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.StatisticsInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.presenters.poi.PoiListPresenter;
import io.calvaza.app.mvp.views.PoiListView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.relations.RelatedPoiRecyclerView;
import io.calvaza.app.views.textview.IndentationLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoiListActivity extends BaseActivity implements PoiListView, OnItemSelectedListener<RelatedPoiItem> {

    private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();

    private RelatedPoiRecyclerView poiRecyclerView;
    private AppCompatTextView headerTitleView;

    private PoiListPresenter presenter;

    /**
     * Holds a copy of the last displayed items in display order, so positions map back to POI ids.
     */
    private final List<RelatedPoiItem> poiItems = new ArrayList<>();
    private View progressView;

    @Override
    protected HeaderManager headerManager() {
        // The header variant depends on whether the tour configuration for the intent's tour id
        // has a notification.
        return HeaderManagerInjector.poiListHeaderManager(RulesEngineInjector.jsTourConfiguration().hasNotification(AndroidDataSerializer.tourIdFrom(getIntent())));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_poi_list);

        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        StatisticsInjector.analyticsManager().trackScreen("screen.poi.list");

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.poi_list_root_view), (v, windowInsets) -> {
            // Only the bottom system bar inset becomes padding; top, left and right stay zero.
            v.setPadding(0, 0, 0, windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
            return windowInsets;
        });

        headerTitleView = ((AppCompatTextView) findViewById(R.id.poi_list_title));
        progressView = findViewById(R.id.poi_list_progress);

        poiRecyclerView = ((RelatedPoiRecyclerView) findViewById(R.id.poi_list_recyclerview));
        poiRecyclerView.setOnItemSelectedListener(this);

        presenter = new PoiListPresenter(this, TourRepositoryInjector.relationRepository(), TourRepositoryInjector.tourMetadataRepository(), AndroidDataSerializer.hideExploreButton(getIntent()), AndroidDataSerializer.tourIdFrom(getIntent()));
        presenter.startPresenting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.stopPresenting();
    }

    @Override
    public void displayItems(List<RelatedPoiItem> items) {
        // The progress indicator is hidden as soon as a batch of items arrives, even an empty one.
        progressView.setVisibility(View.GONE);

        // Clearing before adding makes each call replace the stored items instead of adding to
        // them.
        poiItems.clear();
        poiItems.addAll(items);

        poiRecyclerView.setItems(items);
    }

    @Override
    public void displayHeader(String headerTitle, String subject) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        TextStyle textStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.list.screen.title.text.style");
        io.calvaza.app.utils.HtmlUtils.appendTo(builder, HtmlUtils.htmlToTrimmedSpanned(headerTitle), textStyle, IndentationLevel.TITLE);
        // The superscript reduction runs after the title is appended, so it applies to the styled
        // text already in the builder.
        io.calvaza.app.utils.HtmlUtils.reducingSuperscriptSpan(builder);

        headerTitleView.setText(builder);
    }

    @Override
    public void displayExploreButton() {
        UrlImageView exploreButton = findViewById(R.id.header_right_button);
        exploreButton.setVisibility(View.VISIBLE);
        // The button image is loaded from the local file path configured under the map button key.
        exploreButton.dryLoad(UriUtils.pathToFileUri(CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.maps.button.image")));
        exploreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PoiListActivity.this, PoiMapActivity.class);
                // The new intent copies this screen's tour data and sets hide-explore to true, so
                // the map screen is told to hide its own explore button.
                AndroidDataSerializer.serializeTourData(intent, PoiListActivity.this.getIntent());
                AndroidDataSerializer.serializeHideExploreButton(intent, true);

                startActivity(intent);
            }
        });
    }

    @Override
    public void displayLsfHeaderIcon() {
        findViewById(R.id.poi_list_lsf_icon).setVisibility(View.VISIBLE);
    }

    @Override
    public void displayAudioDescriptionHeaderIcon() {
        findViewById(R.id.poi_list_audiodescription_icon).setVisibility(View.VISIBLE);
    }

    @Override
    public void displayFALCHeaderIcon() {
        findViewById(R.id.poi_list_falc_icon).setVisibility(View.VISIBLE);
    }

    @Override
    public void launchLsfVideo(String lsfAssetId) {
        // The LSF asset is the asset of a single media, selected at index 0.
        rulesEngine.send(MediaEventFactory.selectMediaEvent(Collections.singletonList(Media.Builder.media().withAssetId(lsfAssetId).build()), 0));
    }

    @Override
    public void launchAudioDescription(String poiId) {
        Intent intent = new Intent(this, AudioDescriptionPoiDetailActivity.class);
        // The tour id from this screen's intent is forwarded along with the chosen POI id.
        AndroidDataSerializer.serializeTourId(intent, AndroidDataSerializer.tourIdFrom(getIntent()));
        AndroidDataSerializer.serializePoiId(intent, poiId);

        startActivity(intent);
    }

    private String[] itemIds() {
        int itemsCount = poiItems.size();

        String[] itemIds = new String[itemsCount];

        // Ids are taken in display order, so index i matches the i-th stored item.
        for (int index = 0; index < itemsCount; index++)
            itemIds[index] = poiItems.get(index).getPoiId();

        return itemIds;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onItemSelected(View view, RelatedPoiItem item, int position) {
        // The item type decides the route. The two special node types go through the presenter,
        // which calls back the matching launch method.
        switch (item.getType()) {
            case CONTAINS_LSF_NODE:
                presenter.selectLsfNode(item.getPoiId());
                break;

            case CONTAINS_AUDIO_DESCRIPTION_NODE:
                presenter.selectAudioDescriptionNode(item.getPoiId());
                break;

            default:
                // Any other item type sends a select-list-stop event for its POI id directly to
                // the rules engine.
                rulesEngine.send(StopEventFactory.selectListStopEvent(item.getPoiId()));
        }
    }
}
