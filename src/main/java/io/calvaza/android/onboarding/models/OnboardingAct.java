/*
 * Serializable bundle of one layout style and a list of scenes, carried as an intent extra from a
 * descriptor to OnboardingActivity. The Builder collects the values, and build copies the scene
 * list, so later changes to the list given to withScenes do not reach the act.
 */
package io.calvaza.android.onboarding.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnboardingAct implements Serializable {

   private final int fgColor;
   private final int bgColor;
   private final String gotItText;
   /**
    * Declared as ArrayList, a serializable type, because the whole act travels inside an intent.
    */
   private final ArrayList<OnboardingScene> scenes;

   public OnboardingAct(final Builder builder) {
      bgColor = builder.bgColor;
      fgColor = builder.fgColor;
      gotItText = builder.gotItText;
      scenes = new ArrayList<OnboardingScene>(builder.scenes);
   }

   public static class Builder {
      /**
       * Colours left unset stay 0, which as ARGB is fully transparent.
       */
      private int bgColor;
      private int fgColor;
      private List<OnboardingScene> scenes = new ArrayList<OnboardingScene>();
      private String gotItText = "Got it!";

      public static Builder onboardingAct() {
         return new Builder();
      }

      public Builder withBackgroundColor(int bgColor) {
         this.bgColor = bgColor;
         return this;
      }

      public Builder withForegroundColor(int fgColor){
         this.fgColor = fgColor;
         return this;
      }

      public Builder withGotItText(String str) {
         this.gotItText = str;
         return this;
      }

      public Builder withScenes(List<OnboardingScene> scenes) {
         this.scenes = scenes;
         return this;
      }

      public OnboardingAct build() {
         return new OnboardingAct(this);
      }
   }

   public ArrayList<OnboardingScene> getScenes() {
      return scenes;
   }

   public int getFgColor(){
      return fgColor;
   }

   public int getBgColor() {
      return bgColor;
   }

   public String getGotItText() {
      return gotItText;
   }
}
