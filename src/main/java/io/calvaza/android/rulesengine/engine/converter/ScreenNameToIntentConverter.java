/*
 * Resolves a screen name string to an Android Intent. The string goes through
 * ScreenName.screenNameFor, the matching factory method builds the intent, and some cases are then
 * decorated. Nine of the screens receive the loaded tour id plus the GPS and beacon-detection
 * states, read from JsContextRepository at the moment of conversion. The two map screens are also
 * flagged to clear the top. Names that match no case, including UNKNOWN, give null, so callers
 * must check.
 */
package io.calvaza.android.rulesengine.engine.converter;

import android.content.Intent;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsContextRepository;
import io.calvaza.android.rulesengine.engine.constants.ScreenName;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.ScreenIntentFactory;

public class ScreenNameToIntentConverter implements Converter<String, Intent> {

	private final ScreenIntentFactory intentFactory;
	private final JsContextRepository jsContextRepository;
	private final IntentDecorator intentDecorator;

	public ScreenNameToIntentConverter(ScreenIntentFactory intentFactory, JsContextRepository jsContextRepository,
	                                   IntentDecorator intentDecorator) {
		this.intentFactory = intentFactory;
		this.jsContextRepository = jsContextRepository;
		this.intentDecorator = intentDecorator;
	}

	@Override
	public Intent convert(String name) {
		ScreenName screenName = ScreenName.screenNameFor(name);
		switch (screenName) {
			case HOME:
				return intentFactory.makeHomeIntent();
			case TILESET:
				return intentFactory.makeTilesetIntent();
			case TOUR_LIST:
				return intentFactory.makeTourListIntent();
			case TOUR_DETAIL:
				return intentFactory.makeTourDetailIntent();
			case BROWSER:
				return intentFactory.makeBrowserIntent();
			case IMAGE360:
				return intentFactory.makeImage360Intent();
			case LANGUAGE:
				return intentFactory.makeChooseLanguageIntent();
			case CONTINUUM_COLLECTION_LIST:
				return intentFactory.makeContinuumCollectionListIntent();
			case BOOKMARK_LIST:
				return intentFactory.makeBookmarkListIntent();
			case BOOKMARK_MAP:
				// The bookmark map gets clear-top but no tour id, unlike POI_MAP below, which gets
				// both.
				return clearTop(intentFactory.makeBookmarkMapIntent());
			case BOOKMARK_DETAIL:
				return intentFactory.makeBookmarkDetailIntent();
			case POI_MAP:
				return intentWithTourId(clearTop(intentFactory.makePoiMapIntent()));
			case POI_LIST:
				return intentWithTourId(intentFactory.makePoiListIntent());
			case TEXT_SEARCH:
				return intentWithTourId(intentFactory.makePoiTextSearchIntent());
			case KEYBOARD_SEARCH:
				return intentWithTourId(intentFactory.makePoiKeyboardSearchIntent());
			case QRCODE_SEARCH:
				return intentWithTourId(intentFactory.makePoiQrCodeSearchIntent());
			case POI_DETAIL:
				return intentWithTourId(intentFactory.makePoiDetailIntent());
			case MEDIA:
				return intentWithTourId(intentFactory.makeMediaIntent());
			case READER:
				return intentWithTourId(intentFactory.makeReaderIntent());
			case POI_SHARE:
				return intentWithTourId(intentFactory.makeSharePoiIntent());
			case APP_SHARE:
				return intentFactory.makeShareAppIntent();
			case ADVERTISEMENT:
				return intentFactory.makeAdvertisemenetIntent();
			default:
				return null;
		}
	}

	/**
	 * The decorator is handed the intent and its result is ignored, so the returned instance is
	 * the same one, carrying whatever the decorator set on it.
	 */
	private Intent clearTop(Intent intent) {
		intentDecorator.decorWithClearTop(intent, true);
		return intent;
	}

	/**
	 * Repository state is read on every call rather than cached, so an intent built after GPS or
	 * beacon detection starts reflects the new state.
	 */
	private Intent intentWithTourId(Intent intent) {
		intentDecorator.decorWithTourId(intent, jsContextRepository.getLoadedTourId());
		intentDecorator.decorWithGpsState(intent, jsContextRepository.isGpsStarted());
		intentDecorator.decorWithBeaconDetectionState(intent, jsContextRepository.isBeaconDetectionStarted());
		return intent;
	}
}
