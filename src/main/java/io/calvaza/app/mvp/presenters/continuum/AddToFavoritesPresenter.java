/*
 * Drives the add-to-favorites screen for a single node. On start it asks the decider whether the
 * node can be shared, and shows the share button only on true. It also streams the list of
 * collections into the view. User actions come back as calls: a share click fetches a shareable
 * URL and hands it to the view, a collection change reloads the list, and choosing a collection
 * toggles the node's membership in it. Each long-lived stream is held in its own Subscription
 * field, which stopPresenting cancels.
 */
package io.calvaza.app.mvp.presenters.continuum;

import io.calvaza.app.mvp.bean.continuum.ContinuumCollection;
import io.calvaza.app.mvp.deciders.continuum.VisitContinuumDecider;
import io.calvaza.app.mvp.repository.tour.VisitContinuumRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.continuum.AddToFavoritesView;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class AddToFavoritesPresenter {
    private final AddToFavoritesView view;
    private final VisitContinuumRepository continuumRepository;
    private final VisitContinuumDecider continuumDecider;
    private final String nodeId;

    /**
     * Placeholder subscriptions keep every field non-null, so the unsubscribe calls in
     * stopPresenting and before each resubscribe work even when the matching request has not
     * started yet.
     */
    private Subscription canShareSubscription = new NoOpSubscription();
    private Subscription shareSubscription = new NoOpSubscription();
    private Subscription collectionsSubscription = new NoOpSubscription();

    public AddToFavoritesPresenter(AddToFavoritesView view, VisitContinuumRepository continuumRepository, VisitContinuumDecider continuumDecider, String nodeId) {
        this.view = view;
        this.continuumRepository = continuumRepository;
        this.continuumDecider = continuumDecider;
        this.nodeId = nodeId;
    }

    /**
     * The share button is only ever shown, never hidden here, so a false answer leaves the view as
     * it was; the first collections load starts right after the share check is requested.
     */
    public void startPresenting() {
        this.canShareSubscription = this.continuumDecider.canNodeBeShared(nodeId).subscribe(
            new Action1<Boolean>() {
                @Override
                public void call(Boolean canShare) {
                    if (canShare) {
                        AddToFavoritesPresenter.this.view.displayShareButton();
                    }
                }
            }, new NoOpAction()
        );
        updateCollections();
    }

    /**
     * Cancels the previous collections stream before opening a new one, so a reload never leaves
     * two streams both pushing lists into the view; shared by startPresenting and
     * onCollectionsChanged.
     */
    private void updateCollections() {
        this.collectionsSubscription.unsubscribe();
        this.collectionsSubscription = this.continuumRepository.collections().subscribe(
            new Action1<List<ContinuumCollection>>() {
                @Override
                public void call(List<ContinuumCollection> collections) {
                    AddToFavoritesPresenter.this.view.displayCollections(collections);
                }
            }, new NoOpAction()
        );
    }

    public void stopPresenting() {
        this.canShareSubscription.unsubscribe();
        this.shareSubscription.unsubscribe();
        this.collectionsSubscription.unsubscribe();
    }

    /**
     * Each click drops any URL request still pending from an earlier click, so only the latest
     * request can call view.share.
     */
    public void onShareClick() {
        this.shareSubscription.unsubscribe();
        this.shareSubscription = this.continuumRepository.artworkShareableUrl(nodeId).subscribe(
            new Action1<String>() {
                @Override
                public void call(String url) {
                    AddToFavoritesPresenter.this.view.share(url);
                }
            }, new NoOpAction()
        );
    }

    public void onCollectionsChanged() {
        updateCollections();
    }

    /**
     * The repository is first asked whether the node is already in the chosen collection, and the
     * answer decides between removal and addition.
     */
    public void onCollectionSelected(final ContinuumCollection collection) {
        this.continuumRepository.isInCollection(collection.getCollectionId(), nodeId).subscribe(
            new Action1<Boolean>() {
                @Override
                public void call(Boolean isInCollection) {
                    // Example: selecting a collection that already holds nodeId removes it;
                    // selecting the same collection again later adds it back.
                    if (isInCollection) {
                        AddToFavoritesPresenter.this.continuumRepository.removeFromCollection(collection.getCollectionId(), nodeId);
                    } else {
                        AddToFavoritesPresenter.this.continuumRepository.addToCollection(collection.getCollectionId(), nodeId);
                    }
                }
            }, new NoOpAction());
    }

}
