/*
 * Decides whether a new location replaces the current best by widening the best fix's accuracy
 * radius by a 0.7 m/s walk over the time between the two fixes.
 */
package io.calvaza.app.system.zaltaren.comparators;

import android.location.Location;

import io.calvaza.android.geolocation.gps.location.DefaultLocationComparator;

public class ZaltarenLocationComparator extends DefaultLocationComparator {

    private final static float WALK_SPEED_IN_METERS_PER_SECONDS = 0.7f;

    public ZaltarenLocationComparator() {
        super(0);
    }

    @Override
    public boolean isMoreAccurate(Location candidate, Location currentBest) {
        // With no current best, any candidate is accepted.
        if (currentBest == null) {
            return true;
        }
        long timeDelta = candidate.getTime() - currentBest.getTime();
        // Location times are in milliseconds, the walk speed is per second
        float walkSubjective = WALK_SPEED_IN_METERS_PER_SECONDS * timeDelta / 1000f;
        float accuracySubjective = currentBest.getAccuracy() + walkSubjective;
        float distanceDelta = candidate.distanceTo(currentBest);
        float candidateAccuracy = candidate.getAccuracy();
        // With best accuracy 5 m and a 2000 ms gap the radius is 6.4 m; a candidate 3 m away wins
        // if its accuracy is under 6.4 m, one 20 m away wins only if its accuracy is under 13.6 m.
        if (distanceDelta < accuracySubjective) {
            return candidateAccuracy < accuracySubjective;
        } else {
            return distanceDelta > accuracySubjective + candidateAccuracy;
        }
    }
}
