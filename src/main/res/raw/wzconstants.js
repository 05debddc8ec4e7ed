// Names shared with the app: the events it sends (EventName), the actions and screens the scenario asks for
// (ActionName, ScreenName and the app's own screens), notification types and contexts, search types.
var EVENTS = {
    APP_READY: "appReady",
    SELECT_LINK: "selectLink",
    SELECT_LANGUAGE: "selectLanguage",
    NEARBY_BEACONS_CHANGED: "nearbyBeaconsChanged",
    GPS_LOCATION_CHANGED: "gpsLocationChanged",
    SELECT_MEDIA: "selectMedia",
    LIST_SELECT_POI: "listSelectPoi",
    MAP_SELECT_POI: "mapSelectPoi",
    POI_PREVIOUS_POI: "poiPreviousPoi",
    POI_NEXT_POI: "poiNextPoi",
    POI_MAP: "poiMap",
    POI_MAIN_ACTION: "poiMainAction",
    LIST_SELECT_BOOKMARK: "listSelectBookmark",
    MAP_SELECT_BOOKMARK: "mapSelectBookmark",
    BOOKMARK_MAP: "bookmarkMap",
    NOTIFICATION_SELECT_POI: "notificationSelectPoi",
    TOURSET_SELECT_TOUR: "toursetSelectTour",
    TOUR_START_TOUR: "tourStartTour",
    TOUR_PREVIOUS_TOUR: "tourPreviousTour",
    TOUR_NEXT_TOUR: "tourNextTour",
    TOUR_MAIN_ACTION: "tourMainAction",
    CONTEXT_TOUR_EXITED: "contextTourExited"
};

var ACTIONS = {
    NOTIFY: "notify",
    VIBRATE: "vibrate",
    PLAY_SOUND: "playSound",
    LOAD_SCREEN: "loadScreen",
    REPLACE_CURRENT_SCREEN: "replaceCurrentScreen",
    LOAD_TOUR: "loadTour",
    LOAD_TOURSET: "loadTourset",
    START_GPS: "startGps"
};

var SCREENS = {
    HOME: "Home",
    TOUR_LIST: "TourList",
    TOUR_DETAIL: "TourDetail",
    POI_MAP: "PoiMap",
    POI_LIST: "PoiList",
    POI_DETAIL: "PoiDetail",
    MEDIA: "Media",
    LANGUAGE: "Language",
    COLLECTION_LIST: "CollectionList",
    SEARCH_BY_REFERENCE: "SearchByReference",
    EXPLORE: "Explore",
    GLOSSARY: "Glossary",
    BROWSER: "Browser"
};

var NOTIFICATION_TYPES = { DEFAULT: "default", ALERT: "alert" };

var NOTIFICATION_CONTEXTS = { POI: "1", TOUR: "2" };

var SEARCH_TYPES = { NONE: "none", TEXT: "text", KEYBOARD: "keyboard", QRCODE: "qrcode", WIKITUDE: "wikitude" };

var LOCAL_LINK = "calvaza://local/";

var DEFAULT_ICON_USAGE = "image/0";
