/*
 * Shows the user's collections as a grid with a "create collection" tile at the end, and opens
 * whichever tile is selected. CollectionListPresenter loads the collections from the repository
 * and pushes them into displayCollections. That method converts them into grid items and appends
 * the create tile, sized from a UI geometry setting. The list reloads on every onStart and
 * whenever a collections-changed or collection-items-changed broadcast arrives while the activity
 * is started. A tap opens either CreateCollectionActivity or CollectionPoiListActivity, with the
 * collection id put in the intent.
 */
package io.calvaza.app.activities.continuum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.Geometry;
import io.calvaza.app.R;
import io.calvaza.app.activities.BaseActivity;
import io.calvaza.app.converters.data.ContinuumCollectionsToGridItemConverter;
import io.calvaza.app.injectors.VisitContinuumInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.models.home.CalvazaGridItem;
import io.calvaza.app.models.home.items.CreateContinuumCollectionGridItem;
import io.calvaza.app.models.home.items.CalvazaContinuumCollectionGridItem;
import io.calvaza.app.mvp.bean.continuum.ContinuumCollection;
import io.calvaza.app.mvp.presenters.continuum.CollectionListPresenter;
import io.calvaza.app.mvp.views.continuum.CollectionListView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.home.HomeItemType;
import io.calvaza.app.views.home.CalvazaGridView;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class CollectionListActivity extends BaseActivity implements OnItemSelectedListener<CalvazaGridItem>, CollectionListView {
	/**
	 * Fallback size for the create tile when the UI configuration has no geometry for the
	 * collections list: 2 columns by 2 rows.
	 */
	private static final Geometry DEFAULT_GEOMETRY = Geometry.Builder.geometry().withColspan(2).withRowspan(2).build();

	private CollectionListPresenter presenter;
	private CalvazaGridView gridView;
	private Converter<List<ContinuumCollection>, List<CalvazaGridItem>> continuumCollectionsToGridItemConverter = new ContinuumCollectionsToGridItemConverter();
	/**
	 * Copy of the collections from the latest displayCollections call. It is cleared and refilled
	 * on each call.
	 */
	private final List<ContinuumCollection> collections = new ArrayList<>();
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			presenter.onCollectionsChanged();
		}
	};

	@Override
	protected HeaderManager headerManager() {
		return HeaderManagerInjector.continuumCollectionsHeaderManager();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_continuum_collection_list);
		gridView = findViewById(R.id.collection_list_grid);
		gridView.setOnItemSelectedListener(this);
		presenter = new CollectionListPresenter(this, VisitContinuumInjector.visitContinuumRepository());
		presenter.startPresenting();
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter("io.calvaza.man.continuum.ACTION_COLLECTIONS_CHANGED");
		// One receiver listens for both actions, so a change to the set of collections or to the
		// items inside one both lead to presenter.onCollectionsChanged.
		intentFilter.addAction("io.calvaza.man.continuum.ACTION_COLLECTION_ITEMS_CHANGED");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
		// Reloads on every start. This covers changes made while the activity was stopped and its
		// receiver was unregistered, such as a collection added in CreateCollectionActivity.
		presenter.onCollectionsChanged();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.stopPresenting();
	}

	@Override
	public void displayCollections(List<ContinuumCollection> collections) {
		this.collections.clear();
		this.collections.addAll(collections);
		// The converter's result is appended to below, so it must be a mutable list; otherwise add
		// throws UnsupportedOperationException.
		List<CalvazaGridItem> gridItems = continuumCollectionsToGridItemConverter.convert(collections);

		Geometry geometry = CalvazaUi.calvazaUiRetriever().getGeometry("template.mobile2.collections.list.screen.list.geometry");
		// getGeometry can return null when no geometry is configured, and the 2x2 default then
		// applies.
		if (geometry == null) {
			geometry = DEFAULT_GEOMETRY;
		}
		// The create tile always goes after every collection tile, so with no collections it is
		// the only item in the grid.
		gridItems.add(CreateContinuumCollectionGridItem.Builder.createCollectionGridItem().withColumnSpan(geometry.getColspan()).withRowSpan(geometry.getRowspan()).build());
		gridView.setItems(gridItems);
	}

	@Override
	public void onItemSelected(View view, CalvazaGridItem item, int position) {
		// The create tile is recognised by its view type, not its class, and is checked before the
		// instanceof test. Any other kind of item falls through and is ignored.
		if (item.getViewType() == HomeItemType.CREATE_CONTINUUM_COLLECTION) {
			startActivity(new Intent(this, CreateCollectionActivity.class));
			return;
		}

		if (item instanceof CalvazaContinuumCollectionGridItem) {
			CalvazaContinuumCollectionGridItem collectionItem = (CalvazaContinuumCollectionGridItem) item;
			Intent activityIntent = new Intent(this, CollectionPoiListActivity.class);
			AndroidDataSerializer.serializeCollectionId(activityIntent,
					collectionItem.getCollectionId());
			startActivity(activityIntent);
		}
	}
}
