package io.calvaza.app.activities.continuum;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.activities.PoiDetailActivity;
import io.calvaza.app.services.audio.MainAudioPlayerService;
import io.calvaza.app.utils.AndroidDataSerializer;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A visitor's favourites through the screens: from a POI's detail to a new collection, then the collection list
 * and its POI list, until the POI is taken out again.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesScreensTest {

    /** The app over its bundled content, as its first start leaves it (SplashActivity). */
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        copy(app, "manifest.json", CalvazaManifest.getManifestFileProvider().get());
        copy(app, "settings.json", CalvazaManifest.getSettingsFileProvider().get());
        copy(app, "toursql.sqlite", io.calvaza.app.injectors.tourdata.TourRepositoryInjector.computedToursqlProvider().get());
        CalvazaManifest.getManifestExtractor().refresh();
        CalvazaUi.jsonMetadata().refresh();
        io.calvaza.app.injectors.tourdata.TourRepositoryInjector.dbConnectionManager().refreshConnection();
        // The detail screen's player binds to the app's audio service
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainAudioPlayerService.class),
                Robolectric.buildService(MainAudioPlayerService.class).create().get().onBind(null));
    }

    private static void copy(Application app, String bundledName, File file) throws Exception {
        try (InputStream bundled = app.getAssets().open("calvaza-ui/" + bundledName)) {
            FileUtils.copyInputStreamToFile(bundled, file);
        }
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aPoiAddedToANewCollectionFromItsDetailShowsInTheListsUntilRemoved() throws Exception {
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), PoiDetailActivity.class);
        AndroidDataSerializer.serializeTourId(AndroidDataSerializer.serializePoiId(detailIntent, "poi-1"), "tour-1");
        PoiDetailActivity detail = Robolectric.buildActivity(PoiDetailActivity.class, detailIntent).setup().get();
        View favourite = detail.findViewById(R.id.poi_favorites);
        idleUntil(() -> favourite.getVisibility() == View.VISIBLE);
        favourite.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddToFavoritesActivity addTo = next(detail, AddToFavoritesActivity.class);

        addTo.onAddCollectionClick(null);
        CreateCollectionActivity create = next(addTo, CreateCollectionActivity.class);
        TextView name = create.findViewById(R.id.collection_name_input);
        name.setText("Favourites");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ViewGroup collections = addTo.findViewById(R.id.collection_recyclerView);
        idleUntil(() -> collections.getChildCount() == 1);
        collections.getChildAt(0).performClick();

        CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        ViewGroup grid = list.findViewById(R.id.collection_list_grid);
        idleUntil(() -> grid.getChildCount() == 2 && text(grid, R.id.collection_node_count).equals("1"));
        assertEquals("Favourites", text(grid, R.id.collection_title));
        grid.getChildAt(0).performClick();
        CollectionPoiListActivity pois = next(list, CollectionPoiListActivity.class);
        ViewGroup poiList = pois.findViewById(R.id.poi_list_recyclerview);
        idleUntil(() -> poiList.getChildCount() == 1);

        collections.getChildAt(0).performClick();
        idleUntil(() -> pois.findViewById(R.id.poi_list_empty).getVisibility() == View.VISIBLE && poiList.getChildCount() == 0);
    }
}
