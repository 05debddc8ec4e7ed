package io.calvaza.android.onboarding.repositories;

import android.app.Activity;

/**
 * Tracks whether the activity on top is the onboarding overlay.
 */
public interface StackRepository {

    void clear();

    void markTopActivity(Activity activity);

    boolean isOnboardingRunning();
}
