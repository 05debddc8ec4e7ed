/*
 * Reports whether the last known location time from the repository is no older than the stale
 * duration, measured against the time from the timestamp provider. With no recorded time it
 * reports false.
 */
package io.calvaza.app.predicates;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.Provider;
import io.calvaza.app.mvp.repository.map.LastKnownLocationRepository;

public class IsInSituPredicate implements Predicate<Void> {

  private final LastKnownLocationRepository lastKnownLocationRepository;
  private final Provider<Long> timestampProvider;
  private final long staleDuration;

  public IsInSituPredicate(LastKnownLocationRepository lastKnownLocationRepository,
                           Provider<Long> timestampProvider, long staleDuration) {
    this.lastKnownLocationRepository = lastKnownLocationRepository;
    this.timestampProvider = timestampProvider;
    this.staleDuration = staleDuration;
  }

  @Override
  public boolean apply(Void obj) {
    Long timestamp = lastKnownLocationRepository.getLastKnownLocationTime();
    if (timestamp == null) {
      return false;
    }

    long timeNow = timestampProvider.get();

    // Inclusive bound: with staleDuration 60000, a time exactly 60000 behind now still counts.
    // Both times must use the same unit.
    return timeNow - timestamp <= staleDuration;
  }
}
