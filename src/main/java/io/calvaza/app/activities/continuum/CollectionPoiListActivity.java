/*
 * Lists the places stored in one collection, whose id comes from the launching intent. From here
 * the user can open a place's detail or a map of the whole collection. CollectionNodeListPresenter
 * reads the repository and calls back displayTitle, displayItems, displayEmptyView and
 * displayExploreButton. displayItems and displayEmptyView both hide the progress view and switch
 * the empty view off or on. Unlike the collection list screens, this one registers its change
 * receiver in onCreate and releases it in onDestroy, so updates still arrive while the activity is
 * stopped.
 */
package io.calvaza.app.activities.continuum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.activities.BaseActivity;
import io.calvaza.app.activities.PoiDetailActivity;
import io.calvaza.app.activities.PoiMapActivity;
import io.calvaza.app.injectors.VisitContinuumInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.presenters.continuum.CollectionNodeListPresenter;
import io.calvaza.app.mvp.views.continuum.CollectionNodeListView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.relations.RelatedPoiRecyclerView;

import java.util.Collections;
import java.util.List;

public class CollectionPoiListActivity extends BaseActivity implements CollectionNodeListView, OnItemSelectedListener<RelatedPoiItem> {

    private RelatedPoiRecyclerView poiRecyclerView;
    private AppCompatTextView headerTitleView;
    private View progressView;
    private CollectionNodeListPresenter presenter;
    private View emptyView;


    @Override
    protected HeaderManager headerManager() {
        return HeaderManagerInjector.continuumPoiListHeaderManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continuum_poi_list);
        headerTitleView = findViewById(R.id.poi_list_title);
        progressView = findViewById(R.id.poi_list_progress);
        poiRecyclerView = findViewById(R.id.poi_list_recyclerview);

        poiRecyclerView.setOnItemSelectedListener(this);
        emptyView = findViewById(R.id.poi_list_empty);
        // The collection id is read from the intent here and again in the receiver and click
        // handlers. Nothing in this class replaces the intent, so all of them see the same id.
        presenter = new CollectionNodeListPresenter(this, VisitContinuumInjector.visitContinuumRepository(), AndroidDataSerializer.collectionIdFrom(getIntent()));
        // Registered in onCreate rather than onStart so item changes still reach the presenter
        // while another screen is on top. The matching unregister is in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(collectionChangedReceiver, new IntentFilter("io.calvaza.man.continuum.ACTION_COLLECTION_ITEMS_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(collectionChangedReceiver, new IntentFilter("io.calvaza.man.continuum.ACTION_COLLECTION_ITEMS_CHANGED"));
        }
        presenter.startPresenting();
    }

    private BroadcastReceiver collectionChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The item-changed broadcast is shared by all collections and carries the affected
            // collection id in an extra. Only a match with this screen's id triggers a reload; a
            // broadcast without the extra gives null, equals returns false, and it is ignored.
            if(AndroidDataSerializer.collectionIdFrom(getIntent()).equals(intent.getStringExtra("io.calvaza.man.continuum.EXTRA_COLLECTION_ID"))) {
                presenter.onCollectionNodeChanged();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(collectionChangedReceiver);
        presenter.stopPresenting();
    }

    @Override
    public void displayExploreButton(boolean isVisible) {
        UrlImageView exploreButton = findViewById(R.id.header_right_button);
        // INVISIBLE rather than GONE keeps the button's space in the header while it is hidden.
        exploreButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        exploreButton.dryLoad(UriUtils.pathToFileUri(CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.maps.button.image")));
        // Each call installs a new listener, replacing the previous one. A click opens the map for
        // this collection with GPS requested and the map's explore button hidden.
        exploreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mapIntent = new Intent(CollectionPoiListActivity.this, PoiMapActivity.class);
                AndroidDataSerializer.serializeCollectionId(mapIntent, AndroidDataSerializer.collectionIdFrom(getIntent()));
                AndroidDataSerializer.serializeNeedGps(mapIntent, true);
                AndroidDataSerializer.serializeHideExploreButton(mapIntent, true);
                startActivity(mapIntent);
            }
        });
    }

    @Override
    public void displayItems(List<RelatedPoiItem> items) {
        // Hides both the progress view and the empty view, so a list that refills after being
        // empty shows without the empty overlay.
        progressView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        poiRecyclerView.setItems(items);
    }

    @Override
    public void displayTitle(String title) {
        headerTitleView.setText(title);
    }

    @Override
    public void displayEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        // Clears the list too, so rows from an earlier load are not left under the empty view.
        poiRecyclerView.setItems(Collections.emptyList());
    }

    @Override
    public void onItemSelected(View view, RelatedPoiItem item, int position) {
        Intent detailIntent = new Intent(CollectionPoiListActivity.this, PoiDetailActivity.class);
        AndroidDataSerializer.serializePoiId(detailIntent, item.getPoiId());
        // Sends the collection id along with the place id, so the detail screen gets the
        // collection it was opened from.
        AndroidDataSerializer.serializeCollectionId(detailIntent, AndroidDataSerializer.collectionIdFrom(this.getIntent()));
        startActivity(detailIntent);
    }
}
