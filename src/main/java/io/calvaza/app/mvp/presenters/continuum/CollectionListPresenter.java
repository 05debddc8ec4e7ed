/*
 * Streams the user's collections into a list view and reloads them on demand. startPresenting and
 * onCollectionsChanged both go through reloadCollections, which keeps a single live subscription
 * in the one field that stopPresenting cancels.
 */
package io.calvaza.app.mvp.presenters.continuum;

import io.calvaza.app.mvp.bean.continuum.ContinuumCollection;
import io.calvaza.app.mvp.repository.tour.VisitContinuumRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.continuum.CollectionListView;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class CollectionListPresenter {
    private final CollectionListView view;
    private final VisitContinuumRepository continuumRepository;
    /**
     * Starts as a placeholder so stopPresenting and the first reload can unsubscribe without a
     * null check.
     */
    private Subscription subscription = new NoOpSubscription();

    public CollectionListPresenter(CollectionListView view, VisitContinuumRepository continuumRepository) {
        this.view = view;
        this.continuumRepository = continuumRepository;
    }

    public void startPresenting() {
        reloadCollections();
    }

    public void onCollectionsChanged() {
        reloadCollections();
    }

    private void reloadCollections() {
        // Unsubscribing first means a change notification replaces the stream feeding
        // displayCollections rather than adding a second one.
        subscription.unsubscribe();
        subscription = continuumRepository.collections().subscribe(
                new Action1<List<ContinuumCollection>>() {
                    @Override
                    public void call(List<ContinuumCollection> collections) {
                        CollectionListPresenter.this.view.displayCollections(collections);
                    }
                }, new NoOpAction());
    }

    public void stopPresenting() {
        subscription.unsubscribe();
    }
}
