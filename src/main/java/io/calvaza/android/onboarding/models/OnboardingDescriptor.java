/*
 * Collects scenes for one activity and, once started, turns them into positioned scenes and
 * delivers them to OnboardingActivity. start waits for the first layout pass if the window has not
 * been measured yet, because view positions and sizes are only meaningful after that pass.
 * launchScenes filters and measures the scene data and packs the result into an act. It then
 * starts a new OnboardingActivity or broadcasts the act to one already running, depending on the
 * shared stack repository.
 */
package io.calvaza.android.onboarding.models;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.onboarding.CalvazaOnboarding;
import io.calvaza.android.onboarding.activities.OnboardingActivity;

import java.util.ArrayList;
import java.util.List;

public class OnboardingDescriptor {

   private final List<OnboardingSceneData> onboardingScenes = new ArrayList<OnboardingSceneData>();
   private final Activity activity;
   /**
    * Empty unless set. CalvazaOnboarding.onboardingFrom overrides it with the configured text.
    */
   private String gotItText = "";
   private int bgColor;
   private int fgColor;

   public OnboardingDescriptor(final Activity activity) {
      this.activity = activity;
   }

   public OnboardingDescriptor withGotItText(String str){
      gotItText = str;
      return this;
   }

   public OnboardingDescriptor withBackgroundColor(int bgColor){
      this.bgColor =  bgColor;
      return this;
   }

   public OnboardingDescriptor withForegroundColor(int fgColor){
      this.fgColor = fgColor;
      return this;
   }

   public OnboardingDescriptor withScene(OnboardingSceneData onboardingScene) {
      onboardingScenes.add(onboardingScene);
      return this;
   }

   public void start() {
      final View activityDecorView = activity.getWindow().getDecorView();
      // If both dimensions are zero, the decor view has not been measured yet, and launching now
      // would record zero positions and sizes.
      if (activityDecorView.getMeasuredHeight() == 0 && activityDecorView.getMeasuredWidth() == 0) {
         activityDecorView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
               launchScenes();
               // Removed after the first call so the scenes launch only once; returning true lets
               // that frame draw.
               activity.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
               return true;
            }
         });
      } else {
         launchScenes();
      }
   }

   private void launchScenes() {
      final List<OnboardingScene> scenes = new ArrayList<OnboardingScene>();
      for (final OnboardingSceneData base : onboardingScenes) {
         // A once-only scene whose key the repository already holds is dropped here, before its
         // view is looked up.
         if (base.isDisplayedOnce() && CalvazaOnboarding.onboardingRepository().hasSceneBeenDisplayed(base.getKey())) continue;
         final View viewToHighlightView = base.getView(activity);
         // A scene whose view cannot be found is skipped without notice.
         if (viewToHighlightView == null) continue;
         final int[] loc = new int[2];
         viewToHighlightView.getLocationOnScreen(loc);
         // Example: a view at screen position (40, 300) measured at 200 by 80 gives a scene with x
         // 40, y 300, width 200 and height 80. The key is kept only for once-only scenes, so
         // OnboardingActivity records just those as displayed.
         scenes.add(
               OnboardingScene.Builder.onboardingScene()
                     .withKey(base.isDisplayedOnce() ? base.getKey() : null)
                     .withLocation(loc[0], loc[1])
                     .withSize(viewToHighlightView.getMeasuredWidth(), viewToHighlightView.getMeasuredHeight())
                     .withText(base.getText())
                     .build()
         );
      }
      final OnboardingAct act = OnboardingAct.Builder.onboardingAct()
            .withBackgroundColor(bgColor)
            .withForegroundColor(fgColor)
            .withGotItText(gotItText)
            .withScenes(scenes)
            .build();
      // Nothing is launched when every scene was filtered out.
      if(!ListUtils.isNotEmpty(scenes)) return;
      if (CalvazaOnboarding.stackRepository().isOnboardingRunning()) {
         final Intent intent = new Intent(OnboardingActivity.ACTION_INCOMING_ACT).putExtra(OnboardingActivity.EXTRA_ACT, act);
         LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
      } else {
         final Intent intent = new Intent(activity, OnboardingActivity.class).putExtra(OnboardingActivity.EXTRA_ACT, act);
         activity.startActivity(intent);
      }
   }
}
