/*
 * Records, by scene ID, which onboarding scenes have already been shown.
 */
package io.calvaza.android.onboarding.repositories;

public interface OnboardingRepository {

    boolean hasSceneBeenDisplayed(String sceneId);

    void markAsDisplayed(String sceneId);
}
