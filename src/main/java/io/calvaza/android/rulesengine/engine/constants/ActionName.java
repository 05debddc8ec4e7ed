/*
 * Maps the action name strings used by rules to enum constants, with UNKNOWN as the fallback. Each
 * constant keeps its string, and actionFor turns an incoming string back into a constant by linear
 * search.
 */
package io.calvaza.android.rulesengine.engine.constants;

public enum ActionName {
	UNKNOWN(""),
	NOTIFY("notify"),
	END_NOTIFY("endNotify"),
	NEW_EVENT("newEvent"),
	SHOW_POI("showPoi"),
	PLAY_AUDIO("playAudio"),
	CHANGE_AUDIO("changeAudio"),
	STOP_AUDIO("stopAudio"),
	STOP_AUDIO_ALL("stopAudioAll"),
	PLAY_GAME("playGame"),
	STOP_GAME("stopGame"),
	REFRESH_CONTEXT_SCORE("refreshScore"),
	REFRESH_CONTEXT_CONTENT("refreshContextContent"),
	MAP_ADD_LAYER("mapAddLayer"),
	MAP_REMOVE_LAYER("mapRemoveLayer"),
	MAP_CHANGE_BOUNDS("mapChangeBounds"),
	SEND_MAIL_TO_USER("sendmailToUser"),
	STOP_GEN_EVENTS("stopGenEvents"),
	RESTART_GEN_EVENTS("restartGenEvents"),
	VIBRATE("vibrate"),
	START_VIBRATE("startVibrate"),
	STOP_VIBRATE("stopVibrate"),
	LOAD_SCREEN("loadScreen"),
	REPLACE_CURRENT_SCREEN("replaceCurrentScreen"),
	PLAY_VIDEO("playVideo"),
	LOAD_TOUR("loadTour"),
	LOAD_GEOLOCATIONS("loadGeolocations"),
	LOAD_BEACONS("loadBeacons"),
	LOAD_TOURSET("loadTourset"),
	LAUNCH_BROWSER("launchBrowser"),
	START_GPS("startGps"),
	MAP_ADD_ROUTE("mapAddRoute"),
	MAP_REMOVE_ROUTE("mapRemoveRoute"),
	LAUNCH_NOTIFICATION("launchNotification"),
	START_BEACON_DETECTION("startBeaconDetection"),
	PLAY_SOUND("playSound");

	private final String name;

	ActionName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * Compares against each constant's string, not its constant name, in declaration order with
	 * exact, case-sensitive equals: "refreshScore" gives REFRESH_CONTEXT_SCORE, while
	 * "RefreshScore" or null gives UNKNOWN. A null argument does not throw, because
	 * String.equals(null) is false.
	 */
	public static ActionName actionFor(String name) {
		for(ActionName action: ActionName.values()) {
			if(action.getName().equals(name)) {
				return action;
			}
		}
		return UNKNOWN;
	}
}
