package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;
import android.util.Pair;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.GeoArea;
import io.calvaza.android.manager.tourdata.models.beans.Geolocation;
import io.calvaza.android.manager.tourdata.models.beans.GeolocationType;

import java.util.ArrayList;
import java.util.List;

import static io.calvaza.android.manager.tourdata.converters.cursor.CursorColumns.flag;
import static io.calvaza.android.manager.tourdata.converters.cursor.CursorColumns.number;
import static io.calvaza.android.manager.tourdata.converters.cursor.CursorColumns.string;

/**
 * Rows of VIEW_GEODATA (map, latitude, longitude, radius, isMain) to the node's location, taken
 * from its main row (else its first), and one area per row that has a radius. The map "gmap" or
 * none is an online map, any other value the id of an MBTiles map asset. Never null; without a
 * row, a null location and no area.
 */
public class CursorToGeoDataConverter implements Converter<Cursor, Pair<Geolocation, List<GeoArea>>> {

    @Override
    public Pair<Geolocation, List<GeoArea>> convert(Cursor cursor) {
        Geolocation geolocation = null;
        List<GeoArea> areas = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            Double latitude = number(cursor, "latitude");
            Double longitude = number(cursor, "longitude");
            Double radius = number(cursor, "radius");
            if (latitude == null || longitude == null) {
                continue;
            }
            if (geolocation == null || flag(cursor, "isMain")) {
                String map = string(cursor, "map");
                boolean online = map == null || "gmap".equals(map);
                geolocation = Geolocation.Builder.geolocation()
                        .withType(online ? GeolocationType.ONLINE : GeolocationType.MBTILES)
                        .withLatitude(latitude)
                        .withLongitude(longitude)
                        .withAssetId(online ? null : map)
                        .build();
            }
            if (radius != null) {
                areas.add(GeoArea.Builder.geoArea().withLatitude(latitude).withLongitude(longitude).withRadius(radius).build());
            }
        }
        return new Pair<>(geolocation, areas);
    }
}
