/*
 * Decides from the repositories whether a node can be added to or removed from continuum
 * collections, and whether it can be shared. Both results are Singles run on the io scheduler and
 * delivered on the Android main thread.
 */
package io.calvaza.app.deciders.continuum;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.bean.continuum.ContinuumCollection;
import io.calvaza.app.mvp.deciders.continuum.State;
import io.calvaza.app.mvp.deciders.continuum.VisitContinuumDecider;
import io.calvaza.app.mvp.repository.tour.ArtworkRepository;
import io.calvaza.app.mvp.repository.tour.VisitContinuumRepository;

import java.util.List;

import rx.Single;
import rx.functions.Func1;
import rx.functions.Func2;

import static io.calvaza.app.mvp.deciders.continuum.State.ADD;
import static io.calvaza.app.mvp.deciders.continuum.State.DISABLED;
import static io.calvaza.app.mvp.deciders.continuum.State.REMOVE;
import static rx.android.schedulers.AndroidSchedulers.mainThread;
import static rx.schedulers.Schedulers.io;

public class ToursqlVisitContinuumDecider implements VisitContinuumDecider {
	private final VisitContinuumRepository visitContinuumRepository;
	private final ArtworkRepository artworkRepository;

	public ToursqlVisitContinuumDecider(VisitContinuumRepository visitContinuumRepository,
										ArtworkRepository artworkRepository) {
		this.visitContinuumRepository = visitContinuumRepository;
		this.artworkRepository = artworkRepository;
	}

	@Override
	public Single<State> applyToNode(String nodeId) {
		// Combines the node's containing collections with its artwork flag once both Singles emit.
		// If either one fails, the zipped Single fails.
		return visitContinuumRepository.collectionsContaining(nodeId)
				.zipWith(artworkRepository.isArtwork(nodeId), new Func2<List<ContinuumCollection>, Boolean, State>() {
					@Override
					public State call(List<ContinuumCollection> collections, Boolean isArtwork) {
						// Non-artwork nodes are DISABLED whatever their collections. Artwork in no
						// collection gets ADD, and artwork already in at least one gets REMOVE.
						if (!isArtwork) return DISABLED;

						return collections.isEmpty() ? ADD : REMOVE;
					}
				})
				.subscribeOn(io())
				.observeOn(mainThread());
	}

	@Override
	public Single<Boolean> canNodeBeShared(String nodeId) {
		// A node is shareable only when the repository returns a non-empty shareable URL.
		return visitContinuumRepository.artworkShareableUrl(nodeId)
				.map(new Func1<String, Boolean>() {
					@Override
					public Boolean call(String url) {
						return StringUtils.isNotEmpty(url);
					}
				})
				.subscribeOn(io())
				.observeOn(mainThread());
	}
}
