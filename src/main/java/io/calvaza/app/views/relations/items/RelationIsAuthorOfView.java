/*
 * Shows an artwork linked to the current POI: title, creation date, image and an "incontournable"
 * ribbon, all loaded from ArtworkRepository. It also shows a favourite button whose icon follows
 * the VisitContinuumDecider state for the loaded id. A click broadcasts an add-to-favourites
 * intent carrying the POI id. While the view is attached, a receiver listens for collection-change
 * broadcasts and refreshes the button when the node id matches. Both subscriptions are cancelled
 * on detach. On reattach only the favourite state is re-queried; the artwork content is reloaded
 * only when bind receives a different id.
 */
package io.calvaza.app.views.relations.items;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import io.calvaza.app.views.textview.IndentationLevel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RelationIsAuthorOfView extends RelativeLayout implements RelatedPoiView {

    private final ArtworkRepository artworkRepository;
    private final VisitContinuumDecider visitContinuumDecider;

    /**
     * Two independent subscriptions, one for artwork content and one for favourite state, so each
     * can be cancelled alone. Both start as no-ops so unsubscribe is always safe to call.
     */
    private Subscription subscription;
    private Subscription favoriteSubscription;

    /**
     * Null until the first bind. Clicks, broadcasts and attach refreshes all do nothing while it
     * is null.
     */
    private String loadedPoiId;

    private final TextStyle titleStyle;
    private final TextStyle creationDateStyle;

    private final FixedRatioUrlImageView imageView;
    private final AppCompatTextView titleView;
    private final AppCompatTextView subtitleView;
    private final View unavoidableView;
    private final UrlImageView favoriteView;

    /**
     * Both icon URIs are resolved once in the constructor and reused for every state change.
     */
    private final String addToImageUri;
    private final String removeFromImageUri;

    /**
     * The click always sends the same add-to-favourites action, whichever icon is shown. The icon
     * itself changes only when the decider state is read again.
     */
    protected final OnClickListener onFavoriteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (loadedPoiId != null) {
                final Intent intent = new Intent(JsScreenName.ADD_TO_FAVORITES.androidAction());
                AndroidDataSerializer.serializePoiId(intent, loadedPoiId);
                getContext().sendBroadcast(intent);
            }
        }
    };

    private final BroadcastReceiver favoriteStateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Calling equals on loadedPoiId keeps a missing extra (null) from throwing. Broadcasts
            // about other nodes are ignored.
            if (loadedPoiId != null && loadedPoiId.equals(intent.getStringExtra("io.calvaza.man.continuum.EXTRA_NODE_ID"))) {
                updateFavoriteState();
            }
        }
    };

    public RelationIsAuthorOfView(Context context) {
        super(context);
        artworkRepository = TourRepositoryInjector.artworkRepository();

        visitContinuumDecider = VisitContinuumInjector.visitContinuumDecider();

        subscription = new NoOpSubscription();
        favoriteSubscription = new NoOpSubscription();

        LayoutInflater.from(context).inflate(R.layout.view_relation_is_author_of, this);

        addToImageUri = UriUtils.pathToFileUri(CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.pois.tiles.relation.containsArtwork.button.favorite.add.image"));
        removeFromImageUri = UriUtils.pathToFileUri(CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.pois.tiles.relation.containsArtwork.button.favorite.remove.image"));

        titleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.relation.authorOf.title.text.style");
        creationDateStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.relation.authorOf.date.text.style");

        imageView = findViewById(R.id.item_imageview);
        imageView.setRatio(4f / 3f, 0);
        imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());

        titleView = findViewById(R.id.item_title_textview);
        subtitleView = findViewById(R.id.item_subtitle_textview);
        // The ribbon is shown only for artworks tagged "incontournable".
        unavoidableView = findViewById(R.id.unavoidable_ribbon);

        favoriteView = findViewById(R.id.item_favorite_button);
        favoriteView.setOnClickListener(onFavoriteClickListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // From API 33 the flag overload registers the receiver as not exported. Older versions use
        // the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(favoriteStateChangeReceiver, new IntentFilter("io.calvaza.man.continuum.ACTION_COLLECTION_ITEMS_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(favoriteStateChangeReceiver, new IntentFilter("io.calvaza.man.continuum.ACTION_COLLECTION_ITEMS_CHANGED"));
        }

        // Broadcasts sent while detached were missed, so the state is read again whenever the view
        // comes back.
        if (loadedPoiId != null) {
            updateFavoriteState();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This pairs with the registration in onAttachedToWindow. Unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        getContext().unregisterReceiver(favoriteStateChangeReceiver);
        // The content subscription is not re-created on reattach, so the row keeps showing its
        // last emitted content.
        subscription.unsubscribe();
        favoriteSubscription.unsubscribe();

        super.onDetachedFromWindow();
    }

    @Override
    public void bind(RelatedPoiItem item) {
        if (!item.getPoiId().equals(loadedPoiId)) {
            loadedPoiId = item.getPoiId();

            imageView.resetState();

            titleView.setText(null);
            subtitleView.setText(null);
            // The button stays hidden until the decider emits a state for the new id.
            favoriteView.setVisibility(GONE);

            subscription.unsubscribe();
            subscription = artworkRepository.observeArtworkItem(item.getPoiId())
                    .subscribe(new Action1<ArtworkItem>() {
                        @Override
                        public void call(ArtworkItem item) {
                            // This is an exact, case-sensitive tag match. Any other spelling
                            // leaves the ribbon hidden.
                            final boolean unavoidable = item.getTags().contains("incontournable");

                            final SpannableStringBuilder title = new SpannableStringBuilder();
                            io.calvaza.app.utils.HtmlUtils.appendTo(title, HtmlUtils.htmlToTrimmedSpanned(item.getTitle()), titleStyle, IndentationLevel.TITLE);
                            titleView.setText(title);

                            final SpannableStringBuilder subtitle = new SpannableStringBuilder();
                            // The creation date uses its own style and SUBTITLE indentation,
                            // separate from the title.
                            io.calvaza.app.utils.HtmlUtils.appendTo(subtitle, HtmlUtils.htmlToTrimmedSpanned(item.getCreationDate()), creationDateStyle, IndentationLevel.SUBTITLE);
                            subtitleView.setText(subtitle);

                            imageView.loadAndFit(item.getImageUrl());
                            unavoidableView.setVisibility(unavoidable ? VISIBLE : GONE);
                        }
                    }, new NoOpAction());

            // Called after loadedPoiId is updated, so the query uses the new id. It also cancels
            // any pending query for the old one.
            updateFavoriteState();
        }
    }

    private void updateFavoriteState() {
        // The favoriteView check covers a layout that lacks the button; in that case the state is
        // never queried.
        if (loadedPoiId != null && favoriteView != null) {
            favoriteSubscription.unsubscribe();
            // The decider runs on the IO scheduler, and results come back on the main thread
            // because the callback changes views.
            favoriteSubscription = visitContinuumDecider.applyToNode(loadedPoiId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<State>() {
                        @Override
                        public void call(State state) {
                            // DISABLED hides the button. ADD and REMOVE load their matching icon
                            // and then show it. Any other state leaves the button as it is.
                            switch (state) {
                                case DISABLED:
                                    ViewUtils.setVisibility(favoriteView, GONE);
                                    break;
                                case ADD:
                                    favoriteView.dryLoad(addToImageUri);
                                    ViewUtils.setVisibility(favoriteView, VISIBLE);
                                    break;
                                case REMOVE:
                                    favoriteView.dryLoad(removeFromImageUri);
                                    ViewUtils.setVisibility(favoriteView, VISIBLE);
                                    break;
                            }
                        }
                    }, new NoOpAction());
        }
    }
}
