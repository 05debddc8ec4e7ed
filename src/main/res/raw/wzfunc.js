// Helpers without state.

function isSet(value) {
    return value !== undefined && value !== null;
}

// A new object with the keys of base, then those of overrides.
function merged(base, overrides) {
    var result = {}, key;
    for (key in base) { result[key] = base[key]; }
    for (key in overrides) { result[key] = overrides[key]; }
    return result;
}

// Great-circle distance in metres between two WGS84 positions.
function distanceInMeters(latitude1, longitude1, latitude2, longitude2) {
    var toRadians = Math.PI / 180;
    var halfLatitude = Math.sin((latitude2 - latitude1) * toRadians / 2);
    var halfLongitude = Math.sin((longitude2 - longitude1) * toRadians / 2);
    var a = halfLatitude * halfLatitude
        + Math.cos(latitude1 * toRadians) * Math.cos(latitude2 * toRadians) * halfLongitude * halfLongitude;
    return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
}

// "calvaza://local/glossary:details/?id=12" gives {path: "glossary:details", query: {id: "12"}}; other links give null.
function parseLocalLink(uri) {
    if (!isSet(uri) || uri.indexOf(LOCAL_LINK) !== 0) {
        return null;
    }
    var path = uri.substring(LOCAL_LINK.length), query = {}, queryStart = path.indexOf("?");
    if (queryStart >= 0) {
        path.substring(queryStart + 1).split("&").forEach(function (pair) {
            var equals = pair.indexOf("=");
            if (equals > 0) {
                query[decodeURIComponent(pair.substring(0, equals))] = decodeURIComponent(pair.substring(equals + 1));
            }
        });
        path = path.substring(0, queryStart);
    }
    return { path: path.replace(/\/+$/, ""), query: query };
}
