/*
 * Full-screen activity that shows one highlighted scene at a time from a queue. onCreate fills the
 * queue from the act in the launching intent and builds the layout. The first scene appears only
 * after the enter animation completes, each dismissal or back press shows the next one, and the
 * activity finishes once the queue is empty. While resumed, a local broadcast receiver appends the
 * scenes of later acts to the same queue, so descriptors started during a run join it instead of
 * opening a second screen.
 */
package io.calvaza.android.onboarding.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.calvaza.android.onboarding.CalvazaOnboarding;
import io.calvaza.android.onboarding.models.OnboardingAct;
import io.calvaza.android.onboarding.models.OnboardingScene;
import io.calvaza.android.onboarding.repositories.OnboardingRepository;
import io.calvaza.android.onboarding.views.OnboardingLayout;

import java.util.ArrayList;
import java.util.List;

public class OnboardingActivity extends AppCompatActivity implements OnboardingLayout.Listener {

   public static final String ACTION_INCOMING_ACT = "io.calvaza.android.onboarding.action.INCOMING_ACT";
   public static final String EXTRA_ACT = "io.calvaza.android.onboarding.extras.ACT";

   private OnboardingLayout layout;
   /**
    * Scenes still to show, with the head at index 0; acts that arrive later are appended at the
    * end.
    */
   private final List<OnboardingScene> scenes = new ArrayList<OnboardingScene>();
   /**
    * Read when the activity is constructed, so CalvazaOnboarding must be initialized before this
    * activity starts.
    */
   private final OnboardingRepository onboardingRepository = CalvazaOnboarding.onboardingRepository();

   private OnboardingAct act(Intent intent) {
      final OnboardingAct act = (OnboardingAct) intent.getSerializableExtra(EXTRA_ACT);
      // A missing extra yields an empty act with zero colours and the default text, so the
      // activity finishes as soon as its enter animation completes.
      return act == null ? OnboardingAct.Builder.onboardingAct().build() : act;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      final OnboardingAct act = act(getIntent());
      scenes.addAll(act.getScenes());
      // Text and colours come only from the launching act; acts received later add scenes but do
      // not restyle the layout.
      layout = new OnboardingLayout(this, act.getGotItText(), act.getBgColor(), act.getFgColor());
      layout.setListener(this);
      setContentView(layout);
   }

   @Override
   public void onEnterAnimationComplete() {
      final OnboardingAct act = act(getIntent());
      getWindow().setStatusBarColor(act.getBgColor());
      popScenes();
   }

   private final BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         final OnboardingAct act = act(intent);
         scenes.addAll(act.getScenes());
      }
   };

   @Override
   protected void onResume() {
      super.onResume();
      final IntentFilter intentFilter = new IntentFilter(ACTION_INCOMING_ACT);
      // Registered only between onResume and onPause, so this activity does not receive acts that
      // are broadcast while it is paused.
      LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
   }

   @Override
   protected void onPause() {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
      super.onPause();
   }

   /**
    * Takes the head of the queue, and finishes when the queue is empty. A keyed scene that was
    * already displayed is skipped, and the next one is highlighted at once.
    */
   private void popScenes() {
      if (scenes.isEmpty()) {
         finish();
      } else {
         final OnboardingScene scene = scenes.remove(0);
         // Scenes without a key are never tracked and always shown. Each recursive call removes
         // one scene, so the recursion stops after at most as many calls as there are queued
         // scenes.
         if (scene.getKey() != null && onboardingRepository.hasSceneBeenDisplayed(scene.getKey())) {
            popScenes();
            return;
         }
         layout.highlight(scene);
         if (scene.getKey() != null) onboardingRepository.markAsDisplayed(scene.getKey());
      }
   }

   @Override
   public void onBackPressed() {
      // Back shows the next scene and only finishes the activity once the queue is empty.
      popScenes();
   }

   @Override
   public void onDismiss() {
      popScenes();
   }
}
