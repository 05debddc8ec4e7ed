/*
 * A list row for one collection that shows its title and an add or remove icon, depending on
 * whether the bound node is already in that collection. bind() stores the collection and node id
 * and starts a lookup through VisitContinuumRepository.isInCollection. While the row is attached,
 * a broadcast receiver listens for collection-change broadcasts and repeats the lookup only when
 * the broadcast names the bound collection. Detaching unregisters the receiver and cancels the
 * pending lookup, and attaching again refreshes the icon.
 */
package io.calvaza.app.views.continuum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.VisitContinuumInjector;
import io.calvaza.app.mvp.bean.continuum.ContinuumCollection;
import io.calvaza.app.mvp.repository.tour.VisitContinuumRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.textview.UiTextView;

import rx.Subscription;

class SimpleCollectionView extends LinearLayout {

    /**
     * Both icon URIs are resolved once per view from UI image keys and reused on every state
     * change.
     */
    private final String addIconUri;

    private final String removeIconUri;
    private final UrlImageView iconView;
    private final UiTextView textView;

    private final VisitContinuumRepository continuumRepository = VisitContinuumInjector.visitContinuumRepository();

    /**
     * Both stay null until bind(). The receiver and updateStateFor do nothing while they are
     * unset.
     */
    private ContinuumCollection boundCollection;
    private String boundNodeId;
    /**
     * Starts as a no-op subscription so that unsubscribe() can be called before any lookup has
     * been made.
     */
    private Subscription subscription = new NoOpSubscription();

    public SimpleCollectionView(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp converted to pixels for the current screen density, applied on all four sides.
        int padding = DimensionUtils.dpToPx(8);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.inc_view_simple_collection, this);

        addIconUri = UriUtils.pathToFileUri(CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.addTo.screen.collections.button.favorite.add.image"));
        removeIconUri = UriUtils.pathToFileUri(CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.addTo.screen.collections.button.favorite.remove.image"));

        iconView = findViewById(android.R.id.icon);
        textView = findViewById(android.R.id.text1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // On API 33 and later the overload with flags is used, and RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app. Older versions do not have that overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(receiver, new IntentFilter("io.calvaza.man.continuum.ACTION_COLLECTION_ITEMS_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(receiver, new IntentFilter("io.calvaza.man.continuum.ACTION_COLLECTION_ITEMS_CHANGED"));
        }

        // A row re-attached after bind() starts a fresh lookup, because detaching cancelled the
        // previous one.
        if (boundCollection != null) {
            updateStateFor(boundCollection.getCollectionId());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the registration in onAttachedToWindow. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getContext().unregisterReceiver(receiver);
        // Cancels the lookup so that its callback does not set an icon on a detached view.
        subscription.unsubscribe();

        super.onDetachedFromWindow();
    }

    public void bind(ContinuumCollection continuumCollection, String nodeId){
        boundCollection = continuumCollection;
        boundNodeId = nodeId;

        textView.setText(continuumCollection.getTitle());

        // Any earlier lookup for a previous binding is cancelled inside updateStateFor.
        updateStateFor(continuumCollection.getCollectionId());
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before bind() are ignored.
            if (boundCollection == null) {
                return;
            }

            String collectionId = boundCollection.getCollectionId();
            String updatedCollectionId = intent.getStringExtra("io.calvaza.man.continuum.EXTRA_COLLECTION_ID");

            // The bound id is on the left of equals, so a broadcast without the extra (null)
            // simply does not match.
            if (collectionId.equals(updatedCollectionId)) {
                updateStateFor(collectionId);
            }
        }
    };

    private void updateStateFor(String collectionId) {
        // Without a node id there is nothing to look up, and the icon is left unchanged.
        if (boundNodeId != null) {
            // The icon is cleared first so a stale add or remove state is not shown while the
            // lookup runs. The old subscription is then cancelled, so only the latest result can
            // set the icon.
            iconView.setImageDrawable(null);
            subscription.unsubscribe();

            // True loads the remove icon and false loads the add icon. Errors go to NoOpAction
            // instead of this callback, so a failed lookup loads neither icon.
            subscription = continuumRepository.isInCollection(collectionId, boundNodeId).subscribe(isIn -> {
                if(isIn) {
                    iconView.dryLoad(removeIconUri);
                } else {
                    iconView.dryLoad(addIconUri);
                }
            }, new NoOpAction());
        }
    }

}
