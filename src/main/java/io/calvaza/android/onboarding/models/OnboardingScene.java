/*
 * Immutable, serializable record of one highlight: its text, an optional tracking key, and a
 * screen rectangle given by its top-left corner and measured size. Only code in this package can
 * build one, because the Builder and its methods are package-private.
 */
package io.calvaza.android.onboarding.models;

import java.io.Serializable;

public class OnboardingScene implements Serializable {

   private final String text;
   /**
    * Null for scenes shown every time; OnboardingActivity checks and marks only non-null keys.
    */
   private final String key;
   /**
    * Screen pixel coordinates, filled by OnboardingDescriptor from View.getLocationOnScreen.
    */
   private final int x;
   private final int y;
   private final int width;
   private final int height;

   public OnboardingScene(final Builder builder) {
      key = builder.key;
      text = builder.text;
      x = builder.x;
      y = builder.y;
      width = builder.width;
      height = builder.height;
   }

   public String getText() {
      return text;
   }

   public int getX() {
      return x;
   }

   public int getY() {
      return y;
   }

   public int getWidth() {
      return width;
   }

   public int getHeight() {
      return height;
   }

   public String getKey() {
      return key;
   }

   static class Builder {

      /**
       * Text defaults to empty and the key to null, which means the scene is not tracked.
       */
      private String text = "";
      private String key;
      private int x;
      private int y;
      private int width;
      private int height;

      static Builder onboardingScene() {
         return new Builder();
      }

      Builder withLocation(int x, int y) {
         this.x = x;
         this.y = y;
         return this;
      }

      Builder withSize(int width, int height) {
         this.width = width;
         this.height = height;
         return this;
      }

      Builder withText(String text) {
         this.text = text;
         return this;
      }

      Builder withKey(String key) {
         this.key = key;
         return this;
      }

      OnboardingScene build() {
         return new OnboardingScene(this);
      }
   }

}
