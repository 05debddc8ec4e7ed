/*
 * When a home, POI map or POI list activity starts without a valid GPS configuration, redirects
 * once per navigation stack to the GPS check list, passing along the original intent and finishing
 * the started activity. The stack identifier of the last prompt is stored in Preferences under a
 * fixed key, so later starts in the same stack are left alone.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import io.calvaza.android.common.Predicate;
import io.calvaza.app.activities.GpsCheckListActivity;
import io.calvaza.app.activities.HomeActivity;
import io.calvaza.app.activities.PoiListActivity;
import io.calvaza.app.activities.PoiMapActivity;
import io.calvaza.app.mvp.repository.Preferences;
import io.calvaza.app.repository.rulesengine.NavigationStackRepository;

public class ConfiguringGpsLifecycleCallback extends NoOpActivityLifecycleCallback {

    private static final String KEY_LAST_GPS_CONFIGURATION_PROMPT_STACK_IDENTIFIER = "system-key-last-gps-configuration-prompt-stack-identifier";

    private final Predicate<Activity> hasValidGpsConfigurationPredicate;
    private final NavigationStackRepository navigationStackRepository;
    private final Preferences preferences;

    public ConfiguringGpsLifecycleCallback(
            @NonNull Predicate<Activity> hasValidGpsConfigurationPredicate,
            @NonNull NavigationStackRepository navigationStackRepository,
            @NonNull Preferences preferences
    ) {
        this.navigationStackRepository = navigationStackRepository;
        this.preferences = preferences;
        this.hasValidGpsConfigurationPredicate = hasValidGpsConfigurationPredicate;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if ((activity instanceof HomeActivity ||
                activity instanceof PoiMapActivity ||
                activity instanceof PoiListActivity) &&
                !hasValidGpsConfigurationPredicate.apply(activity)) {
            String navigationStackIdentifier = navigationStackRepository.currentStackIdentifier();
            String lastGpsConfigurationPromptStackIdentifier = preferences.getString(KEY_LAST_GPS_CONFIGURATION_PROMPT_STACK_IDENTIFIER);

            // Example: the first invalid start in stack "s1" stores "s1" and prompts; further
            // starts in "s1" do nothing; a start in "s2" prompts again and stores "s2".
            if (!navigationStackIdentifier.equals(lastGpsConfigurationPromptStackIdentifier)) {
                preferences.setString(KEY_LAST_GPS_CONFIGURATION_PROMPT_STACK_IDENTIFIER, navigationStackIdentifier);

                // The started activity's intent travels as the NEXT_INTENT extra, and the activity
                // itself is finished so it does not stay on the back stack beneath the check list.
                activity.startActivity(new Intent(activity, GpsCheckListActivity.class)
                        .putExtra("io.calvaza.man.extras.NEXT_INTENT", activity.getIntent()));

                activity.finish();
            }
        }
    }

}
