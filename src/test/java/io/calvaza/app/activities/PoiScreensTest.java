/*
 * Drives the POI list, POI detail, accessible tour lists, search by reference, explore and GPS
 * check screens under Robolectric, reaching each one through the rules engine as the running app
 * does. setUp installs the bundled data, selects the French locale, binds the audio service, runs
 * the splash and waits for the home screen it starts. Each test then sends a script, an event or a
 * link to the engine and follows the activity intents it causes through next, which waits through
 * nextStarted for an intent of the wanted class. Screens outside this area are only built from
 * their intent, so their extras can be read without running their lifecycle.
 */
package io.calvaza.app.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory;
import io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory;
import io.calvaza.app.R;
import io.calvaza.app.constants.JsScreenName;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.services.audio.MainAudioPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static io.calvaza.app.Screens.idleUntil;
import static io.calvaza.app.Screens.installBundledData;
import static io.calvaza.app.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The POI, search, explore, notification and GPS check screens, each reached as the app reaches it: the splash
 * starts the rules engine over the shipped content, then the screens follow the events and actions the code sends.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiScreensTest {

    /**
     * The Robolectric application. Its shadow records the activities started, the permissions
     * granted and the service bindings for the current test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Data and locale have to be in place before the splash runs, because the splash starts
        // the rules engine over that content; the French strings asserted below depend on the
        // locale.
        installBundledData();
        LocaleRepositoryInjector.localeRepository().selectLocale("fr_FR");
        // The shadow hands this freshly created service's binder to any bindService call for
        // MainAudioPlayerService, so screens with an audio player get a live binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainAudioPlayerService.class),
                Robolectric.buildService(MainAudioPlayerService.class).create().get().onBind(null));
        // Waiting for home means the engine has finished starting before any test sends it an
        // event, script or link.
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(HomeActivity.class);
    }

    /** The next screen of that type the app starts (the splash redirect and other screens skipped), set up. */
    private <A extends Activity> A next(Class<A> type) throws InterruptedException {
        // Every screen reached this way runs its full lifecycle.
        return next(type, true);
    }

    /** Set up or only created (a screen of another area, whose intent is checked). */
    private <A extends Activity> A next(Class<A> type, boolean setUp) throws InterruptedException {
        Intent started = nextStarted(type);
        // setup() drives create, start, postCreate, resume and visible. A bare get() returns the
        // activity with no lifecycle step run, which is enough to read getIntent without inflating
        // another area's screen.
        return setUp ? Robolectric.buildActivity(type, started).setup().get() : Robolectric.buildActivity(type, started).get();
    }

    /**
     * Grants the location and Bluetooth permissions, enables the default Bluetooth adapter and
     * turns on the gps provider. It is static so it can run before any screen exists.
     */
    private static void grantGps() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        android.bluetooth.BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf((android.location.LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setProviderEnabled("gps", true);
    }

    private static String text(View parent, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if no such view is found under parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void poiListOfATourOpensThePoiDetail() throws Exception {
        grantGps();
        // Runs a rules script string directly rather than a factory event; LOAD_SCREEN with
        // tour_pid 'tour-1' is answered with the POI list.
        RulesEngineInjector.rulesEngine().executeString("LOAD_SCREEN(SCREENS.POI_LIST, { tour_pid: 'tour-1' })");
        PoiListActivity list = next(PoiListActivity.class);
        ViewGroup items = list.findViewById(R.id.poi_list_recyclerview);
        // The RecyclerView binds its rows asynchronously, so the wait lasts until tour-1's three
        // POIs are laid out.
        idleUntil(() -> items.getChildCount() == 3);
        assertEquals("Les chefs-d'œuvre", text(list.getWindow().getDecorView(), R.id.poi_list_title));
        // The row at index 1 is the tour's second POI, which the assertion below expects to be
        // poi-2.
        items.getChildAt(1).performClick();
        PoiDetailActivity detail = next(PoiDetailActivity.class);
        assertEquals("poi-2", io.calvaza.app.utils.AndroidDataSerializer.poiIdFrom(detail.getIntent()));
    }

    /** An accessible tour, started, lists its two items under its header icon. */
    private ViewGroup accessibleTourItems(String tourId, int headerIcon) throws Exception {
        grantGps();
        // Starting a tour, rather than loading a screen, is what makes the engine open the tour's
        // POI list.
        RulesEngineInjector.rulesEngine().send(TourEventFactory.startTourEvent(tourId));
        PoiListActivity list = next(PoiListActivity.class);
        ViewGroup items = list.findViewById(R.id.poi_list_recyclerview);
        // The header icon marks which accessible variant the list shows, so the wait requires both
        // the two rows and that icon to be visible.
        idleUntil(() -> items.getChildCount() == 2 && list.findViewById(headerIcon).getVisibility() == View.VISIBLE);
        return items;
    }

    @Test
    public void theLsfTourListOpensAPoisSignedVideo() throws Exception {
        accessibleTourItems("tour-lsf", R.id.poi_list_lsf_icon).getChildAt(1).performClick();
        // Only the first media in the MediaActivity intent is checked; that screen is built
        // without its lifecycle.
        assertEquals("video-lsf", io.calvaza.app.utils.AndroidDataSerializer.mediasFrom(next(MediaActivity.class, false).getIntent()).get(0).getAssetId());
    }

    @Test
    public void theAudioDescriptionTourListOpensAPoisAudioDescriptionInTheVisitorsLanguage() throws Exception {
        accessibleTourItems("tour-ad", R.id.poi_list_audiodescription_icon).getChildAt(1).performClick();
        // The visitor's language comes from the fr_FR locale chosen in setUp, which is why the
        // French audio description id poi-2-ad-fr is expected.
        assertEquals("poi-2-ad-fr", io.calvaza.app.utils.AndroidDataSerializer.poiIdFrom(next(AudioDescriptionPoiDetailActivity.class, false).getIntent()));
    }

    @Test
    public void theEasyReadTourListOpensAnEasyReadDetail() throws Exception {
        accessibleTourItems("tour-falc", R.id.poi_list_falc_icon).getChildAt(1).performClick();
        // Easy-read content opens the ordinary PoiDetailActivity, but with the easy-read POI id in
        // place of poi-2.
        assertEquals("poi-2-falc", io.calvaza.app.utils.AndroidDataSerializer.poiIdFrom(next(PoiDetailActivity.class, false).getIntent()));
    }

    @Test
    public void poiDetailShowsTheArtworkItsAuthorAudioAndAdaptedContentsAndSendsLocateAndFavourite() throws Exception {
        RulesEngineInjector.rulesEngine().send(StopEventFactory.selectListStopEvent("poi-1"));
        PoiDetailActivity detail = next(PoiDetailActivity.class);
        View favourite = detail.findViewById(R.id.poi_favorites);
        // The favourite button showing up is the signal that the detail has finished binding, so
        // it must come before the text checks.
        idleUntil(() -> favourite.getVisibility() == View.VISIBLE);
        View root = detail.getWindow().getDecorView();
        // Only a prefix of the description is compared, because the full text is longer.
        assertTrue(text(root, R.id.poi_description).startsWith("Un portrait peint"));
        assertEquals("La Dame en bleu", text(root, R.id.artwork_title));
        assertEquals("Adèle Marchand", text(root, R.id.artwork_author_title));
        // The listen, LSF and audio-description entries are all expected to be visible for poi-1.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.listen_image).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.navigation_lsf).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.navigation_audiodescription).getVisibility());

        detail.findViewById(R.id.poi_locate).performClick();
        // Locate opens the map screen with the same POI id.
        assertEquals("poi-1", io.calvaza.app.utils.AndroidDataSerializer.poiIdFrom(next(PoiMapActivity.class, false).getIntent()));
        favourite.performClick();
        // Only the start of the favourites screen is checked here; its own flow is covered
        // elsewhere.
        next(io.calvaza.app.activities.continuum.AddToFavoritesActivity.class, false);
    }

    @Test
    public void searchByReferenceOpensTheMatchingPoiAndSaysWhenNoneMatches() throws Exception {
        // The search screen is opened through a local link, the same way a menu or tile would open
        // it.
        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent("calvaza://local/searchByReference"));
        SearchByRefActivity search = next(SearchByRefActivity.class);
        // Reference 999 is typed, and no bundled POI is expected to match it, so the error view
        // should appear.
        for (int key : new int[] {R.id.keyboard_9, R.id.keyboard_9, R.id.keyboard_9}) search.findViewById(key).performClick();
        // The validate handler is called directly with no view, in place of a tap on the layout's
        // button.
        search.onValidateClick(null);
        View error = search.findViewById(R.id.error_view);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);

        // After the delete key, reference 102 is typed. The bundled data is expected to tie it to
        // poi-2.
        search.findViewById(R.id.keyboard_delete).performClick();
        for (int key : new int[] {R.id.keyboard_1, R.id.keyboard_0, R.id.keyboard_2}) search.findViewById(key).performClick();
        search.onValidateClick(null);
        // Unlike the other detail checks in this class, this one sets the detail screen up fully.
        assertEquals("poi-2", io.calvaza.app.utils.AndroidDataSerializer.poiIdFrom(next(PoiDetailActivity.class).getIntent()));
        // INVISIBLE, not GONE: the error view is hidden but keeps its place in the layout.
        assertEquals(View.INVISIBLE, error.getVisibility());
    }

    @Test
    public void exploreFiltersByTextAndBySettingsFiltersAndListsTheResults() throws Exception {
        // Explore is built straight from an intent carrying the EXPLORE action and a tour id,
        // without going through the engine.
        Intent intent = new Intent(app, ExploreActivity.class).setAction(JsScreenName.EXPLORE.androidAction());
        ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class,
                io.calvaza.app.utils.AndroidDataSerializer.serializeTourId(intent, "tour-1")).setup().get();
        ViewGroup filters = explore.findViewById(R.id.search_filter_pager_view);
        // The filter pager fills itself asynchronously, so the switch only exists after a later
        // frame.
        idleUntil(() -> filters.findViewById(R.id.ui_switch) != null);
        // findViewById returns the first ui_switch in depth-first order, so only the first filter
        // is toggled.
        filters.findViewById(R.id.ui_switch).performClick();
        ((TextView) explore.findViewById(R.id.search_input)).setText("Dame");
        explore.onSearchClick(null);
        // Searching for "Dame" with that filter should lead to the results screen.
        ExploreResultActivity results = next(ExploreResultActivity.class);
        ViewGroup list = results.findViewById(R.id.explore_result_recyclerView);
        idleUntil(() -> list.getChildCount() > 0);
        // text on the list reads the first item's title, which should be the artwork matching
        // "Dame".
        assertEquals("La Dame en bleu", text(list, R.id.item_title_textview));
    }

    @Test
    public void gpsCheckListShowsEachCheckOffAndEnablesIt() throws Exception {
        // Nothing is granted in this test before this point, so the screen the app starts here is
        // the check list with every check off.
        GpsCheckListActivity checks = next(GpsCheckListActivity.class);
        ViewGroup rows = checks.findViewById(R.id.check_wrapper);
        // Three check rows are expected, each one found by its tag.
        assertEquals(3, rows.getChildCount());
        View locationPermission = rows.findViewWithTag("locationPermission");
        locationPermission.findViewById(android.R.id.button1).performClick();
        // Tapping the row's button should request fine location first.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(checks).getLastRequestedPermission().requestedPermissions[0]);
        grantGps();
        // The permission result is delivered by hand after granting. Grant result 0 is
        // PackageManager.PERMISSION_GRANTED.
        checks.onRequestPermissionsResult(11, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {0});
        assertEquals(View.VISIBLE, locationPermission.findViewById(R.id.icon_enabled).getVisibility());
        // Resuming leaves the checks and leads back to home, which is only built and not set up.
        checks.onResumeClick(null);
        next(HomeActivity.class, false);
    }
}
