/*
 * Holds process-wide onboarding settings in static fields and hands them to each new descriptor. A
 * host calls prepareFor(application), may set text and colours on the Builder, then calls
 * initialize. initialize creates the preference-backed repository, registers lifecycle callbacks
 * that feed the shared stack repository, and copies the Builder's values into the statics.
 * onboardingFrom and OnboardingActivity read these statics later, so initialize must run first.
 */
package io.calvaza.android.onboarding;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.preference.PreferenceManager;

import io.calvaza.android.onboarding.activities.PersistingTopActivityLifecycleCallbacks;
import io.calvaza.android.onboarding.models.OnboardingDescriptor;
import io.calvaza.android.onboarding.repositories.MemoryStackRepository;
import io.calvaza.android.onboarding.repositories.OnboardingRepository;
import io.calvaza.android.onboarding.repositories.PreferenceOnboardingRepository;
import io.calvaza.android.onboarding.repositories.StackRepository;

public class CalvazaOnboarding {

   /**
    * Created once when the class loads and shared by the lifecycle callbacks and every descriptor,
    * so it exists even before initialize runs.
    */
   private static final StackRepository stackRepository = new MemoryStackRepository();
   /**
    * Null until initialize runs.
    */
   private static OnboardingRepository onboardingRepository;
   private static int backgroundColor;
   private static int foregroundColor;
   private static String gotItText;

   public static Builder prepareFor(Application application) {
      return new Builder(application);
   }

   public static class Builder {
      private final Application application;

      private String gotItText = "Got it!";
      /**
       * Alpha 196 of 255 over black gives a partly transparent dark overlay.
       */
      private int backgroundColor = Color.argb(196, 0, 0, 0);
      private int foregroundColor = (Color.WHITE);

      private Builder(Application application) {
         this.application = application;
      }

      public Builder withBackgroundColor(int backgroundColor) {
         this.backgroundColor = backgroundColor;
         return this;
      }

      public Builder withGotItText(String gotItText) {
         this.gotItText = gotItText;
         return this;
      }

      public Builder withForegroundColor(int foregroundColor) {
         this.foregroundColor = foregroundColor;
         return this;
      }

      public void initialize() {
         initializeWith(this);
      }

   }

   private static void initializeWith(final Builder builder) {
      onboardingRepository = new PreferenceOnboardingRepository(PreferenceManager.getDefaultSharedPreferences(
            builder.application.getApplicationContext())
      );
      // Registered on the application, so it is called each time any of the app's activities
      // resumes or pauses from now on.
      final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new PersistingTopActivityLifecycleCallbacks(stackRepository);
      builder.application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
      backgroundColor = builder.backgroundColor;
      foregroundColor = builder.foregroundColor;
      gotItText = builder.gotItText;
   }


   public static StackRepository stackRepository() {
      return stackRepository;
   }

   public static OnboardingRepository onboardingRepository() {
      return onboardingRepository;
   }

   /**
    * Reads the statics when called, so a descriptor made before initialize gets zero colours and a
    * null text.
    */
   public static OnboardingDescriptor onboardingFrom(Activity activity) {
      return new OnboardingDescriptor(activity).withGotItText(gotItText).withForegroundColor(foregroundColor).withBackgroundColor(backgroundColor);
   }
}
