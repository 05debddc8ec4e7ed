/*
 * Builds Intents that name a screen only by their action string, plus the IntentFilter that
 * matches them. Each make method returns a new Intent with no data or category. makeHomeIntent is
 * the only one that adds an extra. Every action produced by the make methods appears in
 * makeScreenIntentFilter, so a single receiver registered with that filter sees each screen
 * request. Home and tileset requests share one action.
 */
package io.calvaza.android.rulesengine.android.factory;

import android.content.Intent;
import android.content.IntentFilter;

import io.calvaza.android.rulesengine.engine.factory.ScreenIntentFactory;

public class DefaultScreenIntentFactory implements ScreenIntentFactory {

    @Override
    public Intent makeHomeIntent() {
        // Home has no action of its own. It reuses LAUNCH_TILESET and is told apart only by the
        // extra EXTRA_NAME = "home".
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_TILESET")
                .putExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NAME", "home");
    }

    @Override
    public Intent makeTilesetIntent() {
        // Same action as makeHomeIntent but without the extra, so a receiver that reads EXTRA_NAME
        // gets null here.
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_TILESET");
    }

    @Override
    public Intent makeTourListIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_LIST");
    }

    @Override
    public Intent makeTourDetailIntent() {
        // The detail Intents carry no extras, so which tour, POI or bookmark to show is not part
        // of them. Callers can add extras, because every call returns a new Intent.
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_DETAIL");
    }

    @Override
    public Intent makePoiMapIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_MAP");
    }

    @Override
    public Intent makePoiListIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_LIST");
    }

    @Override
    public Intent makePoiDetailIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_DETAIL");
    }

    @Override
    public Intent makeMediaIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_MEDIA");
    }

    @Override
    public Intent makeBrowserIntent() {
        // No URI is set, so this Intent still matches the filter, which declares no data.
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_BROWSER");
    }

    @Override
    public Intent makeReaderIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_READER");
    }

    @Override
    public Intent makeChooseLanguageIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_CHOOSE_LANGUAGE");
    }

    @Override
    public Intent makePoiImageMatchSearchIntent() {
        // This action puts an ACTION_ prefix inside the action namespace, unlike the others. The
        // filter entry repeats the same string, and matching needs the exact text.
        return new Intent("io.calvaza.android.rulesengine.intent.action.ACTION_LAUNCH_POI_IMAGE_MATCH_SEARCH");
    }

    @Override
    public Intent makeContinuumCollectionListIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_CONTINUUM_COLLECTION_LIST");
    }

    @Override
    public Intent makePoiTextSearchIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_TEXT_SEARCH");
    }

    @Override
    public Intent makePoiKeyboardSearchIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_KEYBOARD_SEARCH");
    }

    @Override
    public Intent makePoiQrCodeSearchIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_QRCODE_SEARCH");
    }


    @Override
    public Intent makeShareAppIntent() {
        // The share actions go through the same filter as the screen actions, so the same receiver
        // handles them.
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_SHARE_APP");
    }

    @Override
    public Intent makeSharePoiIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_SHARE_POI");
    }

    @Override
    public Intent makeBookmarkListIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_LIST");
    }

    @Override
    public Intent makeBookmarkMapIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_MAP");
    }

    @Override
    public Intent makeBookmarkDetailIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_DETAIL");
    }

    @Override
    public Intent makeAdvertisemenetIntent() {
        // The action string is spelled differently from the method name. Receivers match on the
        // action, never on the method name.
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_ADVERTISEMENT");
    }

    @Override
    public Intent makeImage360Intent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.LAUNCH_IMAGE360");
    }

    @Override
    public IntentFilter makeScreenIntentFilter() {
        // The filter declares only actions, with no categories or data, so it matches these
        // data-free Intents on their action alone.
        IntentFilter filter = new IntentFilter();

        // Adding a screen means adding its make method and its action here as well; otherwise
        // receivers registered with this filter never see it.
        filter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_TILESET");
        filter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_LIST");
        filter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_DETAIL");
        filter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_MAP");
        filter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_LIST");
        filter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_DETAIL");
        filter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_MEDIA");
        filter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_BROWSER");
        filter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_READER");
        filter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_CHOOSE_LANGUAGE");
        // Same prefixed string as makePoiImageMatchSearchIntent; the two must stay identical.
        filter.addAction("io.calvaza.android.rulesengine.intent.action.ACTION_LAUNCH_POI_IMAGE_MATCH_SEARCH");
        filter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_CONTINUUM_COLLECTION_LIST");
        filter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_TEXT_SEARCH");
        filter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_KEYBOARD_SEARCH");
        filter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_QRCODE_SEARCH");
        filter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_SHARE_APP");
        filter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_SHARE_POI");
        filter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_LIST");
        filter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_MAP");
        filter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_DETAIL");
        filter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_ADVERTISEMENT");
        // The last of 22 actions, one for each distinct action the make methods produce.
        filter.addAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_IMAGE360");

        return filter;

    }


}
