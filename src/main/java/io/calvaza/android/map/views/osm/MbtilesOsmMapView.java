/*
 * Opens an offline map backed by a single MBTiles SQLite file. Before any tiles are wired up, the
 * constructor reads the file's metadata table to set zoom limits and scroll bounds. Zoom limits
 * missing from the metadata are taken from the tiles table. The tile source and an archive
 * provider over the same file are then built with those limits, network use is turned off, and the
 * background color also fills loading tiles.
 */
package io.calvaza.android.map.views.osm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import io.calvaza.android.map.R;
import io.calvaza.android.map.utils.OsmUtils;
import io.calvaza.android.map.views.osm.sources.ColorizingBackgroundXYTileSource;

import java.io.File;
import java.util.Arrays;

import org.osmdroid.tileprovider.MapTileProviderArray;
import org.osmdroid.tileprovider.modules.IArchiveFile;
import org.osmdroid.tileprovider.modules.MBTilesFileArchive;
import org.osmdroid.tileprovider.modules.MapTileFileArchiveProvider;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;

public class MbtilesOsmMapView extends AbsOsmMapView {

    private int maxZoom;
    private int minZoom;
    private BoundingBox bounds;

    public MbtilesOsmMapView(Context context, File file) {
        // Defaults to no density adjustment and a transparent background.
        this(context, file, false);
    }

    public MbtilesOsmMapView(Context context, File file, boolean applyDensity) {
        this(context, file, applyDensity, Color.TRANSPARENT);
    }

    public MbtilesOsmMapView(Context context, File file, boolean applyDensity, int backgroundColor) {
        super(context);
        // Initial limits, overwritten by extractMetadata, which must run before the tile source is
        // built from them.
        maxZoom = 18;
        minZoom = 7;

        setId(R.id.map_osm_mbtiles_view);

        // Tiles come only from the file, never from the network.
        setUseDataConnection(false);
        extractMetadata(file.getAbsolutePath(), applyDensity);

        // With repetition off, the map is drawn once instead of repeating across the view.
        setVerticalMapRepetitionEnabled(false);
        setHorizontalMapRepetitionEnabled(false);

        ColorizingBackgroundXYTileSource tileSource = new ColorizingBackgroundXYTileSource(minZoom, maxZoom, backgroundColor);

        MapTileFileArchiveProvider provider = new MapTileFileArchiveProvider(
                new SimpleRegisterReceiver(getContext()),
                tileSource,
                new IArchiveFile[]{MBTilesFileArchive.getDatabaseFileArchive(file)}
        );

        MapTileProviderArray tileProviderArray = new MapTileProviderArray(tileSource, null, new MapTileModuleProviderBase[] {provider});
        setTileProvider(tileProviderArray);
        // bounds stays null when the metadata has no bounds row.
        setScrollableAreaLimitDouble(bounds);
        setBackgroundColor(backgroundColor);

        // Replaces the transparent loading colors set by the superclass with the chosen
        // background.
        getOverlayManager().getTilesOverlay().setLoadingBackgroundColor(backgroundColor);
        getOverlayManager().getTilesOverlay().setLoadingLineColor(backgroundColor);
    }

    private void extractMetadata(String path, boolean applyDensity) {
        SQLiteDatabase database = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

        Cursor cursor = database.rawQuery("select * from metadata", null);

        String name;
        String value;
        // -1 marks a zoom limit missing from the metadata, which extractLimitZoom then looks up in
        // the tiles table.
        int maxZoomMeta = -1;
        int minZoomMeta = -1;
        while (cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndex("name"));
            if ("maxzoom".equals(name)) {
                maxZoomMeta = cursor.getInt(cursor.getColumnIndex("value"));
            } else if ("minzoom".equals(name)) {
                minZoomMeta = cursor.getInt(cursor.getColumnIndex("value"));
            } else if ("bounds".equals(name)) {
                value = cursor.getString(cursor.getColumnIndex("value"));
                // bounds are stored as "west,south,east,north"
                String[] boundsPoints = value.split(",");

                // For example, "9.0,44.0,10.0,45.0" splits into west 9, south 44, east 10 and
                // north 45, giving the points (44, 9) and (45, 10) as latitude and longitude.
                bounds = BoundingBox.fromGeoPoints(
                        Arrays.asList(
                                new GeoPoint(Double.parseDouble(boundsPoints[1]), Double.parseDouble(boundsPoints[0])),
                                new GeoPoint(Double.parseDouble(boundsPoints[3]), Double.parseDouble(boundsPoints[2]))
                        )
                );
            }
        }
        cursor.close();

        // The fallbacks 7 and 17 apply only when neither the metadata nor the tiles query gives a
        // value.
        minZoom = extractLimitZoom(database, "min", minZoomMeta, 7);
        maxZoom = extractLimitZoom(database, "max", maxZoomMeta, 17);
        database.close();

        if (applyDensity) {
            // The density-adjusted minimum is then capped at maxZoom, so it never exceeds the
            // maximum.
            minZoom = OsmUtils.applyDensity(minZoom, getResources().getDisplayMetrics().density);
            minZoom = Math.min(minZoom, maxZoom);
        }
    }

    private int extractLimitZoom(SQLiteDatabase database, String operation, int metaValue, int defaultZoom) {
        // A metadata value wins. Otherwise the smallest or largest zoom_level in tiles is used,
        // and operation must be "min" or "max" because it is spliced into the SQL.
        if (metaValue != -1) {
            return metaValue;
        }

        int value = defaultZoom;

        Cursor cursor = database.rawQuery("select " + operation + "(zoom_level) from tiles", null);

        // defaultZoom is kept only when the query yields no row.
        if (cursor.moveToNext()) {
            value = cursor.getInt(0);
        }

        cursor.close();

        return value;
    }
}
