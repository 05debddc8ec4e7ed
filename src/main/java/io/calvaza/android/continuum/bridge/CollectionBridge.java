/*
 * Declares asynchronous operations scoped to one collection: reading its nodes and contributions,
 * checking, adding and removing nodes, and adding or removing file contributions. Results come
 * back as RxJava Single or Completable values.
 */
package io.calvaza.android.continuum.bridge;

import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.continuum.models.Contribution;

import java.io.File;
import java.util.List;

import rx.Completable;
import rx.Single;

public interface CollectionBridge {

    Single<List<CollectionNode>> getNodes();

    Single<List<Contribution>> getContributions();

    Single<Boolean> isIn(String nodeId);

    Completable add(String nodeId);

    Completable remove(String nodeId);

    Single<Contribution> contribute(File file, String note);

    Completable removeContribution(String contributionId);
}
