/*
 * Builds the Event objects for app-level actions by pairing an EventName with a string parameter
 * map, most of which come from EventFactoryUtils.
 */
package io.calvaza.android.rulesengine.engine.factory.events;

import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.utils.EventFactoryUtils;

import java.util.Map;

public class AppEventFactory {


	public static Event appReadyEvent() {
		// No language is given, so the event carries null rather than an empty map.
		return new Event(EventName.EVENT_APP_READY, null);
	}
	
	public static Event appReadyEvent(String languageTag) {
		return new Event(EventName.EVENT_APP_READY, EventFactoryUtils.paramWithLanguage(languageTag));
	}

	public static Event appReadyEvent(String languageTag, boolean isFirstStart) {
		Map<String, String> map = EventFactoryUtils.paramWithLanguage(languageTag);
		// Adds to the map that paramWithLanguage returned, so that map must accept new entries.
		// The flag is stored under "isFirstLaunch" as the string "true" or "false".
		map.put("isFirstLaunch", String.valueOf(isFirstStart));
		return new Event(EventName.EVENT_APP_READY, map);
	}

	public static Event selectLinkEvent(String uri) {
		return new Event(EventName.EVENT_SELECT_LINK, EventFactoryUtils.paramWithUri(uri));
	}

public static Event selectLanguageEvent(String languageTag) {
		return new Event(EventName.EVENT_SELECT_LANGUAGE, EventFactoryUtils.paramWithLanguage(languageTag));
	}

}
