/*
 * Opens the media screen through the rules engine after a start from the splash, with a local
 * content server running. The test saves a video position before the start and finds it gone
 * afterwards. It then downloads tour-1 and selects an image and a video. It checks that the pager
 * shows both, opens at the video, and draws the image from its downloaded file.
 */
package io.calvaza.app.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.player.video.views.ExtendedVideoView;
import io.calvaza.android.rulesengine.engine.factory.events.MediaEventFactory;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.app.R;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.tourdata.TourSqlInjector;
import io.calvaza.app.views.images.UrlTouchImageView;
import io.calvaza.servers.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static io.calvaza.app.Screens.idleUntil;
import static io.calvaza.app.Screens.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The media screen, reached through the rules engine once the splash has started it. */
@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startTheApp() throws Exception {
        server = ContentServer.start(ContentServer.PORT, ContentServer.defaultRoot());
        CalvazaVideo.getPositionRepository().savePosition("video-lsf", 4000); // left by an earlier run
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Reaching the language screen means the app start, which the first assertion shows
        // clearing saved positions, has run.
        nextIntent(ChooseLanguageActivity.class);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }



    @Test
    public void theMediaScreenOpensAtTheSelectedVideoAfterTheImageAndVideoPositionsLastOneRun() throws Exception {
        // The 4000 ms position saved in setUp did not survive the start, so positions are kept for
        // one run only.
        assertEquals(-1, CalvazaVideo.getPositionRepository().getSavedPosition("video-lsf", -1));

        // The tour's assets are on disk before the media event, so the image can be drawn from its
        // file.
        TourSqlInjector.toursqlManager().synchroniseTourAssets("tour-1").toList().toBlocking().single(); // the tour downloaded
        // The trailing 1 selects the second medium, the video, as the page to open at.
        RulesEngineInjector.rulesEngine().send(MediaEventFactory.selectMediaEvent(Arrays.asList(
                Media.Builder.media().withAssetId("img-poi-1").build(), Media.Builder.media().withAssetId("video-lsf").build()), 1));
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, nextIntent(MediaActivity.class)).setup().get();
        ViewGroup pager = media.findViewById(R.id.pager);
        idleUntil(() -> pager.getChildCount() == 2);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) pager).getCurrentItem());
        List<Class<?>> pages = Arrays.asList(pager.getChildAt(0).getClass(), pager.getChildAt(1).getClass());
        // The check does not rely on the pager's child order, which need not follow page
        // positions.
        assertTrue(pages.toString(), pages.contains(UrlTouchImageView.class) && pages.contains(ExtendedVideoView.class));
        // the image of the downloaded tour is drawn from its file
        UrlTouchImageView image = (UrlTouchImageView) pager.getChildAt(pages.indexOf(UrlTouchImageView.class));
        assertTrue(image.getLoadedUrl(), image.getLoadedUrl().startsWith("file:"));
        // Waiting for a drawable shows the file URL was actually loaded into the view.
        idleUntil(() -> image.getDrawable() != null);
    }
}
