/*
 * Tracks in memory whether the onboarding screen is the current top activity; the flag is lost on
 * clear() or when the process ends.
 */
package io.calvaza.android.onboarding.repositories;

import android.app.Activity;

import io.calvaza.android.onboarding.activities.OnboardingActivity;

public class MemoryStackRepository implements StackRepository {

    private boolean isOnboardingRunning;

    @Override
    public void clear() {
        isOnboardingRunning = false;
    }

    @Override
    public void markTopActivity(Activity activity) {
        // This is an exact class match, so a subclass of OnboardingActivity counts as not running.
        isOnboardingRunning = activity.getClass() == OnboardingActivity.class;
    }

    @Override
    public boolean isOnboardingRunning() {
        return isOnboardingRunning;
    }
}
