/*
 * Declares one method per screen, each returning an Intent for that screen, and one returning the
 * IntentFilter for all of them. The intents take their extras through IntentDecorator. An
 * IntentFilter is what BroadcastManager.registerReceiver expects alongside a receiver.
 */
package io.calvaza.android.rulesengine.engine.factory;

import android.content.Intent;
import android.content.IntentFilter;

/**
 * Intents of the screens the scenario loads, and the filter matching all of them.
 */
public interface ScreenIntentFactory {

    Intent makeHomeIntent();

    Intent makeTilesetIntent();

    Intent makeTourListIntent();

    Intent makeTourDetailIntent();

    Intent makePoiMapIntent();

    Intent makePoiListIntent();

    Intent makePoiDetailIntent();

    Intent makeMediaIntent();

    Intent makeBrowserIntent();

    Intent makeReaderIntent();

    Intent makeChooseLanguageIntent();

    Intent makePoiImageMatchSearchIntent();

    Intent makeContinuumCollectionListIntent();

    Intent makePoiTextSearchIntent();

    Intent makePoiKeyboardSearchIntent();

    Intent makePoiQrCodeSearchIntent();

    Intent makeShareAppIntent();

    Intent makeSharePoiIntent();

    Intent makeBookmarkListIntent();

    Intent makeBookmarkMapIntent();

    Intent makeBookmarkDetailIntent();

    Intent makeAdvertisemenetIntent();

    Intent makeImage360Intent();

    IntentFilter makeScreenIntentFilter();

}
