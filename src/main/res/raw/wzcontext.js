// What the scenario knows (the tour set, the loaded tour and its POIs, the visitor's language), and its answers
// to the app's questions about the tours and POIs.
var CONTEXT = {
    started: false,
    language: null,
    seconds: 0,
    tours: {},
    tourId: null,
    pois: {},
    poiOrder: [],
    notifiedPois: {}
};

function isAlive() {
    return CONTEXT.started;
}

function TOURS_INIT(toursByPid, info) {
    CONTEXT.tours = toursByPid || {};
}

// info is the pid of the tour the POIs belong to (see LOAD_TOUR in the scenario).
function POIS_INIT(poisByPid, info) {
    CONTEXT.tourId = info;
    CONTEXT.pois = poisByPid || {};
    CONTEXT.poiOrder = Object.keys(CONTEXT.pois);
    CONTEXT.notifiedPois = {};
    ON_TOUR_LOADED(info);
}

// The scenario's TOUR_CONFIGURATION with the tour's own TOUR_CONFIGURATIONS entry over it; for any id, "null" too.
function GET_TOUR_CONFIGURATION(tourId) {
    return merged(TOUR_CONFIGURATION, TOUR_CONFIGURATIONS[tourId]);
}

function poiFor(pid) {
    return CONTEXT.pois[pid] || null;
}

// Sub-POIs are shown inside their parent, not in lists.
function POI_LIST_VISIBLE(pid) {
    var poi = poiFor(pid);
    return poi === null || !poi.hasParent;
}

function RELATIVE_POI_VISIBLE(pid) { return true; }

function POI_MAP_VISIBLE(pid) { return true; }

function SEARCH_POI_VISIBLE(pid) { return true; }

function POI_PREVIOUS_POI_VISIBLE(pid) { return CONTEXT.poiOrder.indexOf(pid) > 0; }

function POI_NEXT_POI_VISIBLE(pid) {
    var index = CONTEXT.poiOrder.indexOf(pid);
    return index >= 0 && index < CONTEXT.poiOrder.length - 1;
}

function IS_POI_SHAREABLE(pid) { return false; }

function IS_POI_BOOKMARKABLE(pid) { return false; }

function POI_LIST_ICON_USAGE(pid) { return DEFAULT_ICON_USAGE; }

function RELATIVE_POI_ICON_USAGE(pid) { return DEFAULT_ICON_USAGE; }

function POI_MAP_ICON_USAGE(pid) { return DEFAULT_ICON_USAGE; }

function SEARCH_POI_ICON_USAGE(pid) { return DEFAULT_ICON_USAGE; }

// No marker of its own: the map's default markers.
function POI_MAP_MARKER_USAGE(pid) { return null; }

function POI_MAP_SELECTED_MARKER_USAGE(pid) { return null; }

function TOUR_MAIN_ACTION_TYPE(tourId) { return null; }

function POI_MAIN_ACTION_TYPE(pid) { return null; }
