package io.calvaza.android.rulesengine;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory;
import io.calvaza.android.rulesengine.engine.model.JsNotification;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.activities.FullscreenPoiNotificationActivity;
import io.calvaza.app.activities.NotificationActivity;
import io.calvaza.app.activities.PoiMapActivity;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.services.GpsServiceInjector;
import io.calvaza.app.injectors.tourdata.TourRepositoryInjector;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import static io.calvaza.android.rulesengine.CalvazaEngineTest.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A notify action of the scenario, shown full screen and listed in the notification screen, in a class of its own: the engine's handlers keep the database of the application
 * they were built in, the first of the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesEngineNotificationTest {

    @Test
    public void reachingAPoiOfTheStartedTourStoresItsNotificationAndShowsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File manifestFolder = CalvazaManifest.getManifestFileProvider().get().getParentFile();
        for (String name : new String[] {"manifest.json", "settings.json", "toursql.sqlite"}) {
            try (InputStream bundled = app.getAssets().open("calvaza-ui/" + name)) {
                FileUtils.copyInputStreamToFile(bundled, name.endsWith(".sqlite")
                        ? TourRepositoryInjector.computedToursqlProvider().get() : new File(manifestFolder, name));
            }
        }
        TourRepositoryInjector.dbConnectionManager().refreshConnection();
        CalvazaManifest.getManifestExtractor().refresh();
        CalvazaUi.jsonMetadata().refresh();
        CalvazaEngineTest.startWithAScreen();
        // the tour set reaches the scenario even when the info sent along holds quotes and a backslash
        RulesEngineInjector.rulesEngine().executeString("CONTEXT.tours = {}; LOAD_TOURSET('say \"hi\" \\\\ bye')");
        CalvazaEngineTest.idleUntil(() -> RulesEngineInjector.rulesEngine().executeBool("'tour-1' in CONTEXT.tours"));
        assertTrue(RulesEngineInjector.rulesEngine().executeBool("'tour-1' in CONTEXT.tours"));
        RulesEngineInjector.rulesEngine().send(TourEventFactory.startTourEvent("tour-1"));
        assertEquals(PoiMapActivity.class.getName(), nextScreen().getComponent().getClassName());

        // a fix inside poi-1's area, as the GPS service hands it on
        GpsServiceInjector.gpsServiceListener().onLocationChanged(43.60010, 1.44010, 0, 5f);
        Intent shown = nextScreen();
        assertEquals(FullscreenPoiNotificationActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("poi-1", shown.getStringExtra("io.calvaza.android.rulesengine.intent.extra.POI_ID"));
        List<JsNotification> stored = JsComponentInjector.notificationRepository().getAllNotifications();
        assertEquals(1, stored.size());
        assertEquals("tour-1", stored.get(0).getTourId());
        assertEquals("poi-1", stored.get(0).getParams().getPoiId());

        // the notification screen, as the header's button opens it, lists it
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ViewGroup list = notifications.findViewById(R.id.notification_recyclerview);
        CalvazaEngineTest.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("À proximité : La Dame en bleu",
                ((TextView) list.findViewById(R.id.notification_poi_title)).getText().toString());
    }
}
