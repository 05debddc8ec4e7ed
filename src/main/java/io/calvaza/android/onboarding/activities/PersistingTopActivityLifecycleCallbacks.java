/*
 * Keeps the shared stack repository in step with the foreground: each resumed activity is passed
 * to markTopActivity, and every pause calls clear, so between a pause and the next resume no
 * activity is recorded.
 */
package io.calvaza.android.onboarding.activities;

import android.app.Activity;

import io.calvaza.android.onboarding.repositories.StackRepository;
import io.calvaza.android.utils.activity.callbacks.NoOpActivityLifecycleCallbacks;

public class PersistingTopActivityLifecycleCallbacks extends NoOpActivityLifecycleCallbacks {

   private final StackRepository stackRepository;

   public PersistingTopActivityLifecycleCallbacks(StackRepository stackRepository) {
      this.stackRepository = stackRepository;
   }

   @Override
   public void onActivityResumed(Activity activity) {
      stackRepository.markTopActivity(activity);
   }

   @Override
   public void onActivityPaused(Activity activity) {
      stackRepository.clear();
   }

}
