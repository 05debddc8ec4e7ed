package io.calvaza.android.manager.tourdata.models.beans;

/**
 * ONLINE places a point on an online map, MBTILES on the offline map held by an asset.
 */
public enum GeolocationType {
    ONLINE,
    MBTILES
}
