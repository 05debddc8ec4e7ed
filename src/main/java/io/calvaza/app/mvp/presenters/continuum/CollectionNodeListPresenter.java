/*
 * Shows the contents of one collection, identified by collectionId. The title comes from searching
 * the full collections list, and the nodes come from the repository as plain id strings that are
 * wrapped into artwork items for the view. startPresenting opens both streams,
 * onCollectionNodeChanged reloads only the items, and stopPresenting cancels both. The view is
 * reset to its empty state before each item reload, so nothing from the previous list stays on
 * screen while the new one is pending.
 */
package io.calvaza.app.mvp.presenters.continuum;

import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.app.mvp.bean.Aspect;
import io.calvaza.app.mvp.bean.RelationType;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.continuum.ContinuumCollection;
import io.calvaza.app.mvp.repository.tour.VisitContinuumRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.continuum.CollectionNodeListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class CollectionNodeListPresenter {
    private final CollectionNodeListView view;
    private final VisitContinuumRepository visitContinuumRepository;
    private final String collectionId;
    private Subscription titleSubscription = new NoOpSubscription();
    private Subscription relatedItemSubscription = new NoOpSubscription();

    public CollectionNodeListPresenter(CollectionNodeListView view, VisitContinuumRepository visitContinuumRepository, String collectionId) {
        this.view = view;
        this.visitContinuumRepository = visitContinuumRepository;
        this.collectionId = collectionId;
    }

    public void startPresenting() {
        // The title stream is opened once per startPresenting; onCollectionNodeChanged does not
        // reopen it.
        titleSubscription = visitContinuumRepository.collections().subscribe(
                new Action1<List<ContinuumCollection>>() {
                    @Override
                    public void call(List<ContinuumCollection> collections) {
                        // Linear search by id: the first match wins and the loop stops, so later
                        // entries with the same id are ignored. If no collection matches,
                        // displayTitle is not called at all.
                        for (ContinuumCollection collection : collections) {
                            if (collectionId.equals(collection.getCollectionId())) {
                                view.displayTitle(collection.getTitle());
                                break;
                            }
                        }
                    }
                },
                // No title is shown when the collections cannot be loaded.
                new NoOpAction());
        refreshItems();
    }

    public void stopPresenting() {
        titleSubscription.unsubscribe();
        relatedItemSubscription.unsubscribe();
    }

    public void onCollectionNodeChanged() {
        refreshItems();
    }

    private void refreshItems() {
        // Cleared first so that a reload ending with fewer or no nodes does not leave the previous
        // list visible while the new one loads.
        view.displayEmptyView();

        // Dropping the older stream ensures only the latest collectionNodes result reaches the
        // view.
        relatedItemSubscription.unsubscribe();
        relatedItemSubscription = visitContinuumRepository.collectionNodes(collectionId)
                .map(new Func1<List<String>, List<RelatedPoiItem>>() {
                    @Override
                    public List<RelatedPoiItem> call(List<String> nodeIds) {
                        // Each id becomes one item with the ARTWORK aspect and the
                        // CONTAINS_CONTINUUM_ARTWORK relation. Order is kept, so ids [a, b] give
                        // two items, a then b. An empty id list yields an empty item list, which
                        // is handled below.
                        ArrayList<RelatedPoiItem> relatedItems = new ArrayList<RelatedPoiItem>();
                        for (String nodeId : nodeIds) {
                            relatedItems.add(RelatedPoiItem.Builder.relatedPoiItem()
                                    .withPoiId(nodeId)
                                    .withAspect(Aspect.ARTWORK)
                                    .withType(RelationType.CONTAINS_CONTINUUM_ARTWORK)
                                    .build());
                        }
                        return relatedItems;
                    }
                })
                .subscribe(
                    new Action1<List<RelatedPoiItem>>() {
                        @Override
                        public void call(List<RelatedPoiItem> items) {
                            // ListUtils.isEmpty decides between the empty view and the item list;
                            // in both branches the explore button is passed false.
                            if (ListUtils.isEmpty(items)) {
                                view.displayEmptyView();
                                view.displayExploreButton(false);
                            } else {
                                view.displayItems(items);
                                view.displayExploreButton(false);
                            }
                        }
                    },
                    // The empty view stays when the nodes cannot be loaded.
                    new NoOpAction());
    }
}
