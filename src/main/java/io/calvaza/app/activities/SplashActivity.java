/*
 * Starts the app behind a splash screen. onCreate loads and starts the rules engine. Until an
 * app-ready event has gone out, each onResume clears the temporary download cache, refreshes the
 * tour database connection, updates the manifest and then computes the tour SQL. When that chain
 * ends, whether it succeeds or fails, the code checks that four required files exist. Only then
 * does it hide the progress view and send the app-ready event to the rules engine.
 */
package io.calvaza.app.activities;

import android.os.Bundle;
import android.view.View;

import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.manifest.constants.ManifestUpdatingStep;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.injectors.RxInjectors;
import io.calvaza.app.injectors.data.CacheInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.tourdata.TourRepositoryInjector;
import io.calvaza.app.rx.ComputeToursqlCompletable;

import java.io.File;

import rx.functions.Action0;

public class SplashActivity extends BaseActivity {

   private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();

   private boolean appReadySent;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_splash);

      // we start the rules engine by ourselves.
      rulesEngine.load();
      rulesEngine.start();
   }


   @Override
   protected void onStart() {
      super.onStart();
   }

   @Override
   protected void onResume() {
      super.onResume();
      // While the start event is unsent, the work below runs again on every resume, so a launch
      // whose files were missing retries when the screen returns.
      if (!appReadySent) {
         // android specific : clear cache
         CacheInjector.tempDownloadedFileCache().clear();
         TourRepositoryInjector.dbConnectionManager().refreshConnection();

         // update manifest
         CalvazaManifest.getUpdater()
               .compose(RxInjectors.transformerProvider().getForClass(ManifestUpdatingStep.class))
               .toCompletable()
               .andThen(ComputeToursqlCompletable.computeToursqlCompletable())
               .onErrorComplete()
               .subscribe(new Action0() {
                  @Override
                  public void call() {
                     // send appReady if manifest/settings/tour/meta files exists
                     File manifest = CalvazaManifest.getManifestFileProvider().get();
                     File settings = CalvazaManifest.getSettingsFileProvider().get();
                     File tourSql = TourRepositoryInjector.computedToursqlProvider().get();
                     File meta = CalvazaManifest.getAssetDefinitionProvider().get();
                     if (manifest.exists() && settings.exists() && tourSql.exists() && meta.exists()) {
                        CalvazaUi.jsonMetadata().refresh();
                        findViewById(R.id.splash_progress).setVisibility(View.GONE);
                        rulesEngine.send(startEvent());
                        // Set after sending, so later resumes skip the whole startup chain.
                        appReadySent = true;
                     }
                  }
               });
      }
   }

   /**
    * Builds the app-ready event for the currently selected locale.
    */
   private Event startEvent() {
      return AppEventFactory.appReadyEvent(LocaleRepositoryInjector.localeRepository().getSelectedLocale(), true);
   }

}
