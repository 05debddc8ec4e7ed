/*
 * Wraps another VisitContinuumRepository and adds change notifications to it. Read methods pass
 * straight through to the inner repository. Each write first calls the inner repository and then
 * sends an Android broadcast, so other components can refresh without holding a reference to this
 * object. The broadcast goes out as soon as the inner call returns. That is not necessarily after
 * any asynchronous work the inner call has started.
 */
package io.calvaza.app.repository.continuum;

import android.content.Context;
import android.content.Intent;

import io.calvaza.app.mvp.bean.continuum.ContinuumCollection;
import io.calvaza.app.mvp.repository.tour.VisitContinuumRepository;

import java.util.List;

import rx.Single;

public class BroadcastingVisitContinuumRepository implements VisitContinuumRepository {

    /**
     * Action strings for the two broadcasts. A collection being created uses the first one; an
     * item being added to or removed from a collection uses the second. Receivers must match these
     * exact strings.
     */
    public static final String ACTION_COLLECTIONS_CHANGED = "io.calvaza.man.continuum.ACTION_COLLECTIONS_CHANGED";
    public static final String ACTION_COLLECTION_ITEMS_CHANGED = "io.calvaza.man.continuum.ACTION_COLLECTION_ITEMS_CHANGED";

    /**
     * Extra keys set only on ACTION_COLLECTION_ITEMS_CHANGED intents. The collections-changed
     * intent carries no extras.
     */
    public static final String EXTRA_COLLECTION_ID = "io.calvaza.man.continuum.EXTRA_COLLECTION_ID";
    public static final String EXTRA_NODE_ID = "io.calvaza.man.continuum.EXTRA_NODE_ID";

    private final Context context;
    private final VisitContinuumRepository innerRepository;

    public BroadcastingVisitContinuumRepository(Context context, VisitContinuumRepository innerRepository) {
        this.context = context;
        this.innerRepository = innerRepository;
    }

    @Override
    public Single<String> artworkShareableUrl(String nodeId) {
        return innerRepository.artworkShareableUrl(nodeId);
    }

    @Override
    public Single<List<ContinuumCollection>> collections() {
        return innerRepository.collections();
    }

    @Override
    public Single<List<ContinuumCollection>> collectionsContaining(String nodeId) {
        return innerRepository.collectionsContaining(nodeId);
    }

    @Override
    public void addCollection(String title) {
        innerRepository.addCollection(title);
        // The broadcast carries no id, so receivers have to reload the whole collection list.
        context.sendBroadcast(new Intent(ACTION_COLLECTIONS_CHANGED));
    }

    @Override
    public Single<Boolean> isInCollection(String collectionId, String nodeId) {
        return innerRepository.isInCollection(collectionId, nodeId);
    }

    @Override
    public Single<List<String>> collectionNodes(String collectionId) {
        return innerRepository.collectionNodes(collectionId);
    }

    @Override
    public void addToCollection(String collectionId, String nodeId) {
        innerRepository.addToCollection(collectionId, nodeId);
        // Adding and removing send the same action with the same extras, so a receiver cannot tell
        // from the intent which change happened; it has to query the repository again.
        Intent intent = new Intent(ACTION_COLLECTION_ITEMS_CHANGED);
        intent.putExtra(EXTRA_COLLECTION_ID, collectionId);
        intent.putExtra(EXTRA_NODE_ID, nodeId);
        context.sendBroadcast(intent);
    }

    @Override
    public void removeFromCollection(String collectionId, String nodeId) {
        innerRepository.removeFromCollection(collectionId, nodeId);
        Intent intent = new Intent(ACTION_COLLECTION_ITEMS_CHANGED);
        intent.putExtra(EXTRA_COLLECTION_ID, collectionId);
        intent.putExtra(EXTRA_NODE_ID, nodeId);
        context.sendBroadcast(intent);
    }
}
