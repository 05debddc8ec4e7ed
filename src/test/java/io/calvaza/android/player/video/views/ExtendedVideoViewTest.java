/*
 * Checks that ExtendedVideoView saves the position of a playing track in CalvazaVideo's position
 * repository under the track id. It also checks that a new view loading the same track starts from
 * that position, and that after clearAll a load starts at 0.
 */
package io.calvaza.android.player.video.views;

import android.app.Application;

import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.utils.ApplicationReference;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExtendedVideoViewTest {

    @Test
    public void savesThePlayingPositionAndResumesThereUntilCleared() {
        Application application = RuntimeEnvironment.getApplication();
        ApplicationReference.setApplicationReference(application);
        CalvazaVideo.initialize(application);
        VideoTrack track = VideoTrack.Builder.videoTrack().withTrackId("intro")
                .withUri("file://" + application.getCacheDir() + "/intro.mp4").build();

        ExtendedVideoView playing = new ExtendedVideoView(application);
        playing.load(track);
        playing.seekTo(4000);
        playing.play();
        // The saved position is checked only after the main looper has run 600 ms of simulated
        // time.
        shadowOf(application.getMainLooper()).idleFor(Duration.ofMillis(600));
        // -1 is passed as the fallback, so an id with nothing saved cannot match 4000.
        assertEquals(4000, CalvazaVideo.getPositionRepository().getSavedPosition("intro", -1));

        ExtendedVideoView resumed = new ExtendedVideoView(application);
        resumed.load(track);
        assertEquals(4000, resumed.getPosition());

        CalvazaVideo.getPositionRepository().clearAll();
        ExtendedVideoView restarted = new ExtendedVideoView(application);
        restarted.load(track);
        // Once the repository is cleared, the same track id loads at position 0.
        assertEquals(0, restarted.getPosition());
    }
}
