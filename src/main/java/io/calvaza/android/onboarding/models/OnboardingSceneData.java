/*
 * Describes a scene before layout: the view to highlight, given directly or by id, its text, and
 * whether it should be shown only once under a key. OnboardingDescriptor resolves the view against
 * an activity at launch time and turns each entry into a positioned OnboardingScene.
 */
package io.calvaza.android.onboarding.models;

import android.app.Activity;
import android.view.View;

/**
 * Wrap View with a predetermined text.
 */
public class OnboardingSceneData {

   private final View view;
   private final String text;
   private final String key;
   private final boolean displayOnce;
   private final int viewId;

   public OnboardingSceneData(final Builder builder) {
      text = builder.text;
      key = builder.key;
      view = builder.view;
      displayOnce = builder.displayOnce;
      viewId = builder.viewId;
   }

   public String getText() {
      return text;
   }

   /**
    * Return the view, or look it up in the activity by its id.
    */
   public View getView(final Activity activity) {
      // A view given directly takes precedence over an id, even if both withView overloads were
      // called.
      if (view != null) return view;
      return activity.findViewById(viewId);
   }

   public boolean isDisplayedOnce() {
      return displayOnce;
   }

   public String getKey() {
      return key;
   }

   public static class Builder {

      private View view;
      private int viewId;
      private String text = "";
      /**
       * The key stays empty and displayOnce stays false unless displayOnce(key) is called, which
       * sets both together.
       */
      private String key = "";
      private boolean displayOnce = false;

      public static Builder onboardingSceneData() {
         return new Builder();
      }

      public Builder withView(View view) {
         this.view = view;
         return this;
      }

      public Builder withView(int viewId) {
         this.viewId = viewId;
         return this;
      }

      public Builder withText(String text) {
         this.text = text;
         return this;
      }

      public Builder displayOnce(String key) {
         this.key = key;
         this.displayOnce = true;
         return this;
      }

      public OnboardingSceneData build() {
         return new OnboardingSceneData(this);
      }
   }
}
