/*
 * Lets the user choose a favorites collection for the place whose id comes in the launching
 * intent. onCreate builds an AddToFavoritesPresenter from that id, the shared continuum repository
 * and the decider. The presenter then drives the screen back through displayCollections,
 * displayShareButton and share. Row taps, the share button and the collections-changed broadcast
 * all go straight to the presenter, so the activity keeps no collection state of its own.
 */
package io.calvaza.app.activities.continuum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.activities.BaseActivity;
import io.calvaza.app.injectors.VisitContinuumInjector;
import io.calvaza.app.mvp.bean.continuum.ContinuumCollection;
import io.calvaza.app.mvp.presenters.continuum.AddToFavoritesPresenter;
import io.calvaza.app.mvp.views.continuum.AddToFavoritesView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.continuum.SimpleCollectionsRecyclerView;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.List;

public class AddToFavoritesActivity extends BaseActivity implements AddToFavoritesView {

	private SimpleCollectionsRecyclerView collectionRecyclerView;
	private AddToFavoritesPresenter presenter;
	/**
	 * Passes the app's collections-changed broadcast to the presenter so the list can refresh
	 * while the screen is visible. It is registered only between onStart and onStop.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			presenter.onCollectionsChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_to_favorites);
		// Plays the entry animation and gives the activity underneath no animation.
		overridePendingTransition(R.anim.appearing_in, 0);
		collectionRecyclerView = findViewById(R.id.collection_recyclerView);
		collectionRecyclerView.setOnItemSelectedListener(onCollectionSelectedListener);
		presenter = new AddToFavoritesPresenter(this, VisitContinuumInjector.visitContinuumRepository()
				, VisitContinuumInjector.visitContinuumDecider(), AndroidDataSerializer.poiIdFrom(getIntent()));
		presenter.startPresenting();
	}

	@Override
	protected int getOutAnimation() {
		return R.anim.appearing_out;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// RECEIVER_NOT_EXPORTED exists only from API 33, and it keeps out broadcasts sent by
			// other apps. Older releases use the two-argument form instead.
			registerReceiver(receiver, new IntentFilter("io.calvaza.man.continuum.ACTION_COLLECTIONS_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter("io.calvaza.man.continuum.ACTION_COLLECTIONS_CHANGED"));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart. Unregistering a receiver that is not registered
		// throws IllegalArgumentException, so the two calls must stay balanced.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.stopPresenting();
	}

	public void onCloseClick(View v) {
		finish();
	}

	@Override
	public void displayShareButton() {
		findViewById(R.id.share_wrapper).setVisibility(View.VISIBLE);
	}

	public void onShareClick(View v) {
		presenter.onShareClick();
	}

	@Override
	public void share(String shareText) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		sendIntent.setType("text/plain");
		Intent shareIntent = Intent.createChooser(sendIntent, CalvazaUi.calvazaUiRetriever().getText("template.mobile2.addTo.screen.button.share.text.content"));
		startActivity(shareIntent);
		// Closes this screen once the chooser has been launched, so coming back from the share
		// target skips past it.
		finish();
	}

	private OnItemSelectedListener<ContinuumCollection> onCollectionSelectedListener = new OnItemSelectedListener<ContinuumCollection>() {
		@Override
		public void onItemSelected(View view, ContinuumCollection item, int position) {
			presenter.onCollectionSelected(item);
		}
	};

	public void onAddCollectionClick(View v) {
		startActivity(new Intent(this, CreateCollectionActivity.class));
	}

	@Override
	public void displayCollections(List<ContinuumCollection> collections) {
		// The list receives the place id together with the collections. The id is read again from
		// the launching intent rather than kept in a field.
		String poiId = AndroidDataSerializer.poiIdFrom(getIntent());
		collectionRecyclerView.setItems(poiId, collections);
	}
}
