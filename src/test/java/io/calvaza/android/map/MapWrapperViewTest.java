/*
 * Builds a small MBTiles database in the cache directory and hands it to MapWrapperView through an
 * Observable that emits on an io thread. It then polls the main looper until the wrapper replaces
 * its NO_OP map view with the loaded one, and checks where that view sits, its zoom range, its
 * scroll limit and marker focus.
 */
package io.calvaza.android.map;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.squareup.picasso.Picasso;

import io.calvaza.android.map.models.Marker;
import io.calvaza.android.map.providers.MbTilesMapViewProvider;
import io.calvaza.android.map.views.osm.MbtilesOsmMapView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapWrapperViewTest {

    @Test
    public void loadsADownloadedMbtilesFileAndShowsItsMarkers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "floor.mbtiles");
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
        database.execSQL("create table metadata (name text, value text)");
        database.execSQL("create table tiles (zoom_level integer, tile_column integer, tile_row integer, tile_data blob)");
        // Metadata gives minzoom and bounds but no maxzoom row, while tiles exist at zoom 16 and
        // 18; the checks below expect 16 and 18 as the map's zoom limits.
        database.execSQL("insert into metadata values ('minzoom', '16'), ('bounds', '-1.5490,47.2190,-1.5460,47.2200')");
        // Each tile holds one byte, and the assertions only read zoom levels and metadata.
        database.execSQL("insert into tiles values (16, 32485, 42392, x'00'), (18, 129941, 169569, x'00')");
        database.close();
        // Picasso's singleton can be set only once per JVM, so a later attempt throws
        // IllegalStateException, which is swallowed here.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(context).build());
        } catch (IllegalStateException alreadySet) {
            // set by an earlier test
        }
        CalvazaMap.initialize(new CalvazaMap.Configuration(context).withOsmMaps(true).withCacheDir(context.getCacheDir()));
        MapWrapperView wrapper = new MapWrapperView(context);
        // The wrapper is attached to a set-up activity so that it sits in a live view hierarchy.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(wrapper);

        // The file arrives on another thread, as a download does
        wrapper.initWith(Arrays.asList(marker("hall"), marker("garden")),
                new MbTilesMapViewProvider(Observable.just(file).subscribeOn(Schedulers.io()), false), null);
        // Polls at most 200 times, 10 ms apart (about 2 s). Each round runs the queued main-looper
        // tasks so that the result emitted on the io thread can be delivered.
        for (int i = 0; i < 200 && wrapper.getMapView() == MapView.NO_OP; i++) {
            Thread.sleep(10);
            shadowOf(context.getMainLooper()).idle();
        }

        MbtilesOsmMapView map = (MbtilesOsmMapView) wrapper.getMapView();
        // The loaded map is placed inside the map_wrapper container, and the loading view is
        // hidden.
        assertSame(wrapper.findViewById(R.id.map_wrapper), map.getParent());
        assertEquals(View.GONE, wrapper.findViewById(R.id.map_loading_view).getVisibility());
        assertEquals(16, map.getMinZoomLevel(), 0);
        assertEquals(18, map.getMaxZoomLevel(), 0);
        // The bounds row in metadata is expected to restrict scrolling by latitude.
        assertTrue(map.isScrollableAreaLimitLatitude());
        assertFalse(wrapper.hasMarkerFocused());
        // Focusing a marker by its id queues work on the main looper, so the looper is idled
        // before the check.
        wrapper.setFocusOn("garden");
        shadowOf(context.getMainLooper()).idle();
        assertTrue(wrapper.hasMarkerFocused());
    }

    private static Marker marker(String id) {
        return Marker.Builder.marker(id).withLatitude(47.2195).withLongitude(-1.5475).build();
    }
}
