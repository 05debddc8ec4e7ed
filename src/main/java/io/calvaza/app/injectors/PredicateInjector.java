/*
 * Static factories for the app's predicates: constant ones, in-situ and nearby checks over the
 * last known location repository, and a GPS configuration check over the activity's configuration
 * managers. Each call builds a new predicate.
 */
package io.calvaza.app.injectors;

import android.app.Activity;

import io.calvaza.android.common.Predicate;
import io.calvaza.app.injectors.managers.ConfigurationManagerInjector;
import io.calvaza.app.injectors.repository.MapRepositoryInjector;
import io.calvaza.app.mvp.bean.map.PoiMapItem;
import io.calvaza.app.mvp.managers.ConfigurationManager;
import io.calvaza.app.predicates.DefaultIsInSituPredicate;
import io.calvaza.app.predicates.IsInSituPredicate;
import io.calvaza.app.predicates.IsNearbyPredicate;

import java.util.concurrent.TimeUnit;

public class PredicateInjector {

    /**
     * Ignores its input and returns the value captured at creation, e.g. fixedPredicate(false)
     * rejects everything.
     */
    public static <T> Predicate<T> fixedPredicate(final boolean value) {
        return new Predicate<T>() {
            @Override
            public boolean apply(T input) {
                return value;
            }
        };
    }

    /**
     * In situ while the last location is at most ten minutes old.
     */
    public static Predicate<Void> isInSituPredicate() {
        // TimeUnit turns the ten minutes into 600000 ms before the inner predicate receives them.
        return new DefaultIsInSituPredicate(new IsInSituPredicate(MapRepositoryInjector.lastKnownLocationRepository(),
                TimerInjector.timestampProvider(), TimeUnit.MINUTES.toMillis(10)));
    }

    /**
     * Within 20 metres of the last known location.
     */
    public static Predicate<PoiMapItem> isNearbyPredicate() {
        return new IsNearbyPredicate(MapRepositoryInjector.lastKnownLocationRepository(), 20);
    }

    /**
     * Valid when every setting and permission the GPS needs is on.
     */
    public static Predicate<Activity> hasValidGpsConfigurationPredicate() {
        return new Predicate<Activity>() {
            @Override
            public boolean apply(Activity activity) {
                // The managers are looked up for the activity on each apply, so the answer follows
                // the current settings; the first disabled one returns false, and an empty list
                // counts as valid.
                for (ConfigurationManager manager : ConfigurationManagerInjector.configurationManagers(activity)) {
                    if (!manager.isEnabled()) {
                        return false;
                    }
                }
                return true;
            }
        };
    }
}
