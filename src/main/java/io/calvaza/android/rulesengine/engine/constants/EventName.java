/*
 * Pairs each event constant with the string the scenario knows it by, read through getName.
 */
package io.calvaza.android.rulesengine.engine.constants;

/**
 * Events sent to the scenario. The string is the name the scenario's wzconstants.js gives the event.
 */
public enum EventName {
	EVENT_APP_READY("appReady"),
	EVENT_SELECT_LINK("selectLink"),
	EVENT_SELECT_LANGUAGE("selectLanguage"),
	EVENT_NEARBY_BEACONS_CHANGED("nearbyBeaconsChanged"),
	EVENT_GPS_LOCATION_CHANGED("gpsLocationChanged"),
	EVENT_SELECT_MEDIA("selectMedia"),
	EVENT_LIST_SELECT_POI("listSelectPoi"),
	EVENT_MAP_SELECT_POI("mapSelectPoi"),
	EVENT_POI_PREVIOUS_POI("poiPreviousPoi"),
	EVENT_POI_NEXT_POI("poiNextPoi"),
	EVENT_POI_MAP("poiMap"),
	EVENT_POI_MAIN_ACTION("poiMainAction"),
	EVENT_LIST_SELECT_BOOKMARK("listSelectBookmark"),
	EVENT_MAP_SELECT_BOOKMARK("mapSelectBookmark"),
	EVENT_BOOKMARK_MAP("bookmarkMap"),
	EVENT_NOTIFICATION_SELECT_POI("notificationSelectPoi"),
	EVENT_TOURSET_SELECT_TOUR("toursetSelectTour"),
	EVENT_TOUR_START_TOUR("tourStartTour"),
	EVENT_TOUR_PREVIOUS_TOUR("tourPreviousTour"),
	EVENT_TOUR_NEXT_TOUR("tourNextTour"),
	EVENT_TOUR_MAIN_ACTION("tourMainAction"),
	EVENT_CONTEXT_TOUR_EXITED("contextTourExited");

	private final String name;

	EventName(String name) {
		this.name = name;
	}

	/**
	 * Use this, not name(): for EVENT_APP_READY getName gives "appReady" while name() gives
	 * "EVENT_APP_READY". Only the string is matched by the scenario, so changing it without the
	 * scenario's matching name breaks that event.
	 */
	public String getName() {
		return name;
	}
}
