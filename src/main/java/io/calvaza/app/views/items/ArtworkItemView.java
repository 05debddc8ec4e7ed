/*
 * Tile view for one artwork. bind takes an id from either a relation item or a search result,
 * clears the tile, then subscribes to the artwork repository: styled author, title and date text
 * are built on an io thread and written to the views on the main thread. A second subscription
 * asks the visit continuum decider whether the favourite button is hidden or shows its add or
 * remove icon. While attached, a receiver re-queries that state when a collection-change broadcast
 * names the bound id. Detaching unregisters the receiver and cancels both subscriptions.
 */
package io.calvaza.app.views.items;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.android.utils.ViewUtils;
import io.calvaza.app.R;
import io.calvaza.app.constants.JsScreenName;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.VisitContinuumInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.bean.aspects.ArtworkItem;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.deciders.continuum.State;
import io.calvaza.app.mvp.deciders.continuum.VisitContinuumDecider;
import io.calvaza.app.mvp.repository.tour.ArtworkRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.images.FixedRatioUrlImageView;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.relations.RelatedPoiView;
import io.calvaza.app.views.search.bean.Node;
import io.calvaza.app.views.search.result.SearchResultView;
import io.calvaza.app.views.textview.IndentationLevel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Relation view for a contained artwork. It is composed of artwork thumbnail,
 * artwork title, author, creation date, a favorite button and the unavoidable ribbon if applicable
 */
public class ArtworkItemView extends RelativeLayout implements RelatedPoiView, SearchResultView {


	private final ArtworkRepository artworkRepository = TourRepositoryInjector.artworkRepository();
	private final VisitContinuumDecider visitContinuumDecider = VisitContinuumInjector.visitContinuumDecider();

	protected final TextStyle authorStyle;
	protected final TextStyle titleStyle;
	protected final TextStyle creationDateStyle;

	protected FixedRatioUrlImageView imageView;
	protected AppCompatTextView authorView;
	protected AppCompatTextView titleView;
	protected AppCompatTextView dateView;
	protected View unavoidableView;
	protected UrlImageView favoriteView;

	/**
	 * Id of the bound artwork; it stays null until the first bind, and until then clicks,
	 * broadcasts and attach do nothing with it.
	 */
	private String loadedPoiId;
	/**
	 * Both subscriptions start as no-op objects so they can be cancelled before any bind, or on
	 * detach, without null checks.
	 */
	private Subscription subscription = new NoOpSubscription();
	private Subscription favoriteSubscription = new NoOpSubscription();


	/**
	 * File URIs of the themed add and remove icons, resolved once here and swapped into
	 * favoriteView according to the decider state.
	 */
	private final String addToImageUri;
	private final String removeFromImageUri;


	private final BroadcastReceiver favoriteStateChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Broadcasts about other items are ignored; only an extra equal to the bound id
			// triggers a refresh.
			if (loadedPoiId != null && loadedPoiId.equals(intent.getStringExtra("io.calvaza.man.continuum.EXTRA_NODE_ID"))) {
				updateFavoriteState();
			}
		}
	};

	protected final OnClickListener onFavoriteClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Clicks before any bind are ignored. The icon is not changed here; it changes only
			// when updateFavoriteState runs again, for example through the collection-change
			// receiver.
			if(loadedPoiId != null){
				final Intent favoriteIntent = new Intent(JsScreenName.ADD_TO_FAVORITES.androidAction());
				AndroidDataSerializer.serializePoiId(favoriteIntent, loadedPoiId);
				getContext().sendBroadcast(favoriteIntent);
			}
		}
	};


	public ArtworkItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_relation_contains_artwork, this);
		setBackgroundColor(Color.WHITE);

		addToImageUri = UriUtils.pathToFileUri(CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.pois.tiles.relation.containsArtwork.button.favorite.add.image"));
		removeFromImageUri = UriUtils.pathToFileUri(CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.pois.tiles.relation.containsArtwork.button.favorite.remove.image"));

		authorStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.relation.containsArtwork.author.text.style");
		titleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.relation.containsArtwork.title.text.style");
		creationDateStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.relation.containsArtwork.date.text.style");

		imageView = (FixedRatioUrlImageView)findViewById(R.id.item_imageview);
		// The vertical anchor makes the thumbnail width follow its height in a 4:3 proportion, so
		// a 150 px tall image becomes 200 px wide.
		imageView.setRatio(1.3333334f, FixedRatioUrlImageView.ANCHOR_VERTICAL);
		// Set before any load, so every bound artwork image URL goes through the default URL
		// converter.
		imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
		authorView = (AppCompatTextView)findViewById(R.id.item_author_textview);
		titleView = (AppCompatTextView)findViewById(R.id.item_title_textview);
		dateView = (AppCompatTextView)findViewById(R.id.item_date_textview);
		unavoidableView = findViewById(R.id.unavoidable_ribbon);
		favoriteView = (UrlImageView)findViewById(R.id.item_favorite_button);
		favoriteView.setOnClickListener(onFavoriteClickListener);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// From Android 13 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
		// from other apps are not delivered to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getContext().registerReceiver(favoriteStateChangeReceiver, new IntentFilter("io.calvaza.man.continuum.ACTION_COLLECTION_ITEMS_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
		}
		else {
			getContext().registerReceiver(favoriteStateChangeReceiver, new IntentFilter("io.calvaza.man.continuum.ACTION_COLLECTION_ITEMS_CHANGED"));
		}

		// A tile reattached after being bound gets its favourite state queried again, because
		// detaching cancelled the earlier favourite subscription.
		if (loadedPoiId != null) {
			updateFavoriteState();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pairs with the registration in onAttachedToWindow; cancelling the subscriptions stops
		// late results from updating a detached view.
		getContext().unregisterReceiver(favoriteStateChangeReceiver);
		subscription.unsubscribe();
		favoriteSubscription.unsubscribe();
		super.onDetachedFromWindow();
	}



	@Override
	public void bind(RelatedPoiItem relation) {
		bind(relation.getPoiId());
	}


	@Override
	public void bind(Node searchResult) {
		bind(searchResult.getNodeId());
	}


	private void bind(String poiId) {
		// poiId must be non-null because equals is called on it. Rebinding the same id keeps the
		// current content and skips both queries.
		if(poiId.equals(loadedPoiId)) return;
		loadedPoiId = poiId;

		//Reset state
		imageView.resetState();
		authorView.setText(null);
		titleView.setText(null);
		dateView.setText(null);
		unavoidableView.setVisibility(View.GONE);
		ViewUtils.setVisibility(favoriteView, View.GONE);

		// The previous query is cancelled so that a late result for an old id cannot overwrite
		// this tile.
		subscription.unsubscribe();
		subscription = artworkRepository.observeArtworkItem(loadedPoiId)
		.map(new Func1<ArtworkItem, DataHolder>() {
			@Override
			public DataHolder call(ArtworkItem artworkItem) {
				final SpannableStringBuilder stringBuilderAuthor = new SpannableStringBuilder();
				final SpannableStringBuilder stringBuilderTitle = new SpannableStringBuilder();
				final SpannableStringBuilder stringBuilderCreationDate = new SpannableStringBuilder();

				io.calvaza.app.utils.HtmlUtils.appendTo(stringBuilderAuthor, HtmlUtils.htmlToTrimmedSpanned(artworkItem.getAuthor()), authorStyle, IndentationLevel.TITLE);
				io.calvaza.app.utils.HtmlUtils.appendTo(stringBuilderTitle, HtmlUtils.htmlToTrimmedSpanned(artworkItem.getTitle()), titleStyle, IndentationLevel.TITLE);
				io.calvaza.app.utils.HtmlUtils.appendTo(stringBuilderCreationDate, HtmlUtils.htmlToTrimmedSpanned(artworkItem.getCreationDate()), creationDateStyle, IndentationLevel.SUBTITLE);

				return new DataHolder(stringBuilderAuthor, stringBuilderTitle, stringBuilderCreationDate, artworkItem.getImageUrl(), artworkItem.getTags().contains("incontournable"));
			}
		})
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<DataHolder>() {
			@Override
			public void call(DataHolder dataHolder) {
				if(dataHolder != null){
					authorView.setText(dataHolder.author);
					titleView.setText(dataHolder.title);
					dateView.setText(dataHolder.date);
					imageView.loadAndFit(dataHolder.imageUrl);
					// The ribbon is set both ways, so a later emission for the same artwork can
					// hide it again.
					unavoidableView.setVisibility(dataHolder.isUnavoidable ? View.VISIBLE : View.GONE);
				}
			}}, new NoOpAction());
		// Runs alongside the artwork query; the button stays hidden from the reset until the
		// decider emits.
		updateFavoriteState();
	}

	private void updateFavoriteState(){
		if(loadedPoiId != null && favoriteView != null){
			favoriteSubscription.unsubscribe();
			favoriteSubscription = visitContinuumDecider.applyToNode(loadedPoiId)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1<State>() {
				@Override
				public void call(State state) {
					// DISABLED hides the button, while ADD and REMOVE load the matching icon via
					// dryLoad, with no placeholder flash, and show it.
					switch (state) {
					case DISABLED:
						ViewUtils.setVisibility(favoriteView, View.GONE);
						break;
					case ADD:
						favoriteView.dryLoad(addToImageUri);
						ViewUtils.setVisibility(favoriteView, View.VISIBLE);
						break;
					case REMOVE:
						favoriteView.dryLoad(removeFromImageUri);
						ViewUtils.setVisibility(favoriteView, View.VISIBLE);
						break;
					}
				}
			}, new NoOpAction());
		}
	}

	/**
	 * Immutable values carried from the io-thread mapping to the main-thread subscriber.
	 */
	private static class DataHolder{

		private final CharSequence author;
		private final CharSequence title;
		private final CharSequence date;
		private final String imageUrl;
		private final boolean isUnavoidable;


		private DataHolder(CharSequence author, CharSequence title, CharSequence date, String imageUrl, boolean isUnavoidable) {
			this.author = author;
			this.title = title;
			this.date = date;
			this.imageUrl = imageUrl;
			this.isUnavoidable = isUnavoidable;
		}

	}


}
