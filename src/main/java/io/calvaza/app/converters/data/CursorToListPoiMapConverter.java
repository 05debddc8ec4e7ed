/*
 * Groups a flat cursor of map rows into PoiMap objects, one per distinct map_pid. The first row
 * seen for a map creates its builder with floor, name and a resolved URI for the map's file. Every
 * row, that first one included, then adds one PoiMapItem with position, node id and optional
 * default and focused marker URIs. All three assets are resolved through the injected
 * AssetUriResolver from an Asset built in place with only an "original" file. Builders sit in a
 * HashMap, so the returned list follows the map's iteration order, not the cursor's.
 */
package io.calvaza.app.converters.data;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.bean.map.MapType;
import io.calvaza.app.mvp.bean.map.PoiMap;
import io.calvaza.app.mvp.bean.map.PoiMapItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CursorToListPoiMapConverter implements Converter<Cursor, List<PoiMap>> {

    private final AssetUriResolver uriResolver;

    public CursorToListPoiMapConverter(AssetUriResolver uriResolver) {
        this.uriResolver = uriResolver;
    }

    @Override
    public List<PoiMap> convert(Cursor cursor) {
        // One builder per map pid, filled as rows stream in and built only after the cursor is
        // drained.
        HashMap<String, PoiMap.Builder> mapBuilders = new HashMap<>();

        // Populate map builders
        while(cursor != null && cursor.moveToNext()) {
            String mapPid = stringFor(cursor, "map_pid");
            // Rows with a null or empty map pid are dropped entirely, along with their position
            // and marker data.
            if (StringUtils.isEmptyOrNull(mapPid)) {
                continue;
            }

            // Map-level columns are read only from the first row for each pid; a later row for the
            // same pid with a different name or floor changes nothing.
            PoiMap.Builder mapBuilder = mapBuilders.get(mapPid);
            if (mapBuilder == null) {
                // Floor falls back to 0 when map_floor is not an integer string: "2" gives 2,
                // while "B1" or null makes parseInt throw NumberFormatException and leaves 0.
                int floor = 0;
                try {
                    floor = Integer.parseInt(stringFor(cursor, "map_floor"));
                } catch (NumberFormatException ignore) {
                }
                // The type is set to MAP_MBTILES for every map, whatever map_mimeType holds.
                mapBuilder = PoiMap.Builder.poiMap()
                                .withFloor(floor)
                                .withName(stringFor(cursor, "map_name"))
                                .withType(MapType.MAP_MBTILES)
                                .withAssetId(mapPid)
                                .withUri(UriUtils.uriToString(uriResolver.resolveUriFor(
                                        Asset.Builder.asset()
                                                .withId(mapPid)
                                                .withOriginalFile(
                                                        AssetFile.Builder.assetFile()
                                                                .withTransformation("original")
                                                                .withMd5(stringFor(cursor, "map_md5"))
                                                                .withFormat(stringFor(cursor, "map_mimeType"))
                                                                .withPath(stringFor(cursor, "map_path"))
                                                                .withProvidedUri(stringFor(cursor, "map_provided_uri"))
                                                                .withSize(longFor(cursor, "map_size"))
                                                                .build()
                                                )
                                                .build()
                                )));

                mapBuilders.put(mapPid, mapBuilder);
            }

            // Only a null pid skips resolution and leaves the URI null; an empty-string pid is
            // still passed to the resolver.
            String defaultMarkerUri = null;
            String defaultMarkerPid = stringFor(cursor, "default_marker_pid");
            if (defaultMarkerPid != null) {
                defaultMarkerUri = UriUtils.uriToString(uriResolver.resolveUriFor(
                        Asset.Builder.asset()
                                .withId(defaultMarkerPid)
                                .withOriginalFile(
                                        AssetFile.Builder.assetFile()
                                                .withTransformation("original")
                                                .withMd5(stringFor(cursor, "default_marker_md5"))
                                                .withFormat(stringFor(cursor, "default_marker_mimeType"))
                                                .withPath(stringFor(cursor, "default_marker_path"))
                                                .withProvidedUri(stringFor(cursor, "default_marker_provided_uri"))
                                                .withSize(longFor(cursor, "default_marker_size"))
                                                .build()
                                )
                                .build()
                ));
            }

            // Same rule as the default marker: resolution is skipped only when the pid is null.
            String focusedMarkerUri = null;
            String focusedMarkerPid = stringFor(cursor, "focused_marker_pid");
            if (focusedMarkerPid != null) {
                focusedMarkerUri = UriUtils.uriToString(uriResolver.resolveUriFor(
                        Asset.Builder.asset()
                                .withId(focusedMarkerPid)
                                .withOriginalFile(
                                        AssetFile.Builder.assetFile()
                                                .withTransformation("original")
                                                .withMd5(stringFor(cursor, "focused_marker_md5"))
                                                .withFormat(stringFor(cursor, "focused_marker_mimeType"))
                                                .withPath(stringFor(cursor, "focused_marker_path"))
                                                .withProvidedUri(stringFor(cursor, "focused_marker_provided_uri"))
                                                .withSize(longFor(cursor, "focused_marker_size"))
                                                .build()
                                )
                                .build()
                ));
            }

            // Every row that survives the pid check adds exactly one item, so a map backed by n
            // rows ends up with n items.
            mapBuilder.withPoiMapItem(
                    PoiMapItem.Builder.poiMapItem()
                            .withLongitude(doubleFor(cursor, "longitude"))
                            .withLatitude(doubleFor(cursor, "latitude"))
                            .withMainNodeId(stringFor(cursor, "node_id"))
                            .withDefaultMarkerUri(defaultMarkerUri)
                            .withFocusedMarkerUri(focusedMarkerUri)
                            .build()
            );
        }

        // build PoiMaps
        List<PoiMap> poiMaps = new ArrayList<>();
        // HashMap iteration order is unspecified, so maps with pids "a" and "b" can come back in
        // either order.
        for (PoiMap.Builder mapBuilder : mapBuilders.values()) {
            poiMaps.add(mapBuilder.build());
        }

        return poiMaps;
    }

    private String stringFor(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    private long longFor(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndex(columnName));
    }

    private double doubleFor(Cursor cursor, String columnName) {
        return cursor.getDouble(cursor.getColumnIndex(columnName));
    }

}
