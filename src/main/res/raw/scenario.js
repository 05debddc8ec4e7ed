// The guide's rules: the screen each event opens, and what the visitor is told on reaching a POI of the loaded tour.

var TOUR_CONFIGURATION = {
    hasNotification: true,
    needsAssetsBeforeStart: false,
    supportAccessibilityMode: true,
    resetVisitedStateOnTourExit: false,
    expandsDescriptionInReaderScreen: true,
    hidePoiNavigationFooter: false,
    displayDefaultNotificationsOnMapAndListScreensOnly: true,
    mainSearchType: SEARCH_TYPES.KEYBOARD,
    secondarySearchType: SEARCH_TYPES.NONE
};

// Per tour pid, the keys that differ from TOUR_CONFIGURATION.
var TOUR_CONFIGURATIONS = {
    "tour-1": { needsAssetsBeforeStart: true }
};

// calvaza://local/<path> links and their screens.
var LINK_SCREENS = {
    "home": SCREENS.HOME,
    "tours": SCREENS.TOUR_LIST,
    "explore": SCREENS.EXPLORE,
    "searchByReference": SCREENS.SEARCH_BY_REFERENCE,
    "collections": SCREENS.COLLECTION_LIST,
    "glossary": SCREENS.GLOSSARY,
    "language": SCREENS.LANGUAGE,
    "browser": SCREENS.BROWSER
};

var NEARBY_POI_VIBRATION_MS = 500;

// The tour set LOAD_TOURSET loads (the manifest's contents): explore shows all of its POIs.
var TOURSET_PID = "set-museum";

// The language is null until the visitor has chosen one.
RULES[EVENTS.APP_READY] = function (args) {
    CONTEXT.language = args.language;
    LOAD_TOURSET();
    LOAD_SCREEN(isSet(args.language) ? SCREENS.HOME : SCREENS.LANGUAGE);
};

RULES[EVENTS.SELECT_LINK] = function (args) {
    var link = parseLocalLink(args.uri);
    if (link !== null && link.path === "glossary:details") {
        LOAD_SCREEN(SCREENS.GLOSSARY, { node_pid: link.query.id });
    } else if (link !== null && LINK_SCREENS[link.path]) {
        // The link's query goes along as the screen's parameters (tag, asset_pid...); explore covers the tour set
        LOAD_SCREEN(LINK_SCREENS[link.path], link.path === "explore" ? merged({ tour_pid: TOURSET_PID }, link.query) : link.query);
    } else if (/^https?:\/\//.test(args.uri)) {
        LOAD_SCREEN(SCREENS.BROWSER, { url: args.uri });
    } else {
        log_i("no screen for link " + args.uri);
    }
};

RULES[EVENTS.TOURSET_SELECT_TOUR] = function (args) {
    LOAD_SCREEN(SCREENS.TOUR_DETAIL, { tour_pid: args.pid });
};

RULES[EVENTS.TOUR_START_TOUR] = function (args) {
    LOAD_TOUR(args.pid, args.pid);
};

// A tour whose POIs have areas opens on its map, with the GPS; the others on their list.
function ON_TOUR_LOADED(tourId) {
    var geolocated = CONTEXT.poiOrder.some(function (pid) {
        return (CONTEXT.pois[pid].areas || []).length > 0;
    });
    if (geolocated) {
        START_GPS();
    }
    LOAD_SCREEN(geolocated ? SCREENS.POI_MAP : SCREENS.POI_LIST, { tour_pid: tourId });
}

RULES[EVENTS.LIST_SELECT_POI] = function (args) {
    LOAD_SCREEN(SCREENS.POI_DETAIL, { node_pid: args.pid });
};

RULES[EVENTS.MAP_SELECT_POI] = RULES[EVENTS.LIST_SELECT_POI];

RULES[EVENTS.POI_MAP] = function (args) {
    LOAD_SCREEN(SCREENS.POI_MAP, { node_pid: args.pid });
};

RULES[EVENTS.SELECT_MEDIA] = function (args) {
    LOAD_SCREEN(SCREENS.MEDIA, { medias: args.medias, index: args.index });
};

// Entering the area of a POI of the loaded tour tells the visitor once per loaded tour: a POI notification where the
// tour has notifications, a sound where it has none; a vibration either way.
RULES[EVENTS.GPS_LOCATION_CHANGED] = function (position) {
    if (!isSet(CONTEXT.tourId)) {
        return;
    }
    var hasNotification = GET_TOUR_CONFIGURATION(CONTEXT.tourId).hasNotification;
    CONTEXT.poiOrder.forEach(function (pid) {
        if (CONTEXT.notifiedPois[pid] || !isInAreaOf(CONTEXT.pois[pid], position)) {
            return;
        }
        CONTEXT.notifiedPois[pid] = true;
        if (hasNotification) {
            NOTIFY(NOTIFICATION_TYPES.DEFAULT, NOTIFICATION_CONTEXTS.POI, { node_pid: pid });
        } else {
            PLAY_SOUND();
        }
        VIBRATE(NEARBY_POI_VIBRATION_MS);
    });
};

function isInAreaOf(poi, position) {
    return (poi.areas || []).some(function (area) {
        return distanceInMeters(area.latitude, area.longitude, position.latitude, position.longitude) <= area.radius;
    });
}
