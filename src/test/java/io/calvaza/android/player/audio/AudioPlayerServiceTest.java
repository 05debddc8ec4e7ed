/*
 * Plays a generated WAV file through a subclass of AudioPlayerService wired to a broadcasting
 * listener and a notifying listener, and follows it through play, pause, resume and stop. After
 * each step it compares the notification's action titles in order. At the end it checks that the
 * service left the foreground, stopped itself and sent the stop action as its last broadcast.
 */
package io.calvaza.android.player.audio;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import io.calvaza.android.player.audio.injector.AudioPlayerIntentInjector;
import io.calvaza.android.player.audio.listener.BroadcastingPlayerServiceListener;
import io.calvaza.android.player.audio.listener.NotifyingPlayerServiceListener;
import io.calvaza.android.player.audio.model.TrackData;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static io.calvaza.android.player.audio.listener.CompositePlayerServiceListener.compositePlayerServiceListener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerServiceTest {

    /**
     * Public, with a no-argument constructor, so that Robolectric can instantiate it from its
     * class. It fixes the listeners, the icon and the notification id 123 that the checks below
     * read.
     */
    public static class TestPlayerService extends AudioPlayerService {
        public TestPlayerService() {
            super(compositePlayerServiceListener(new BroadcastingPlayerServiceListener(),
                    new NotifyingPlayerServiceListener(RuntimeEnvironment.getApplication(), io.calvaza.lib.R.drawable.ic_notification_play, 123)));
        }
    }

    @Test
    public void playsPausesAndStopsALocalTrackWithItsNotification() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String uri = Uri.fromFile(tinyWav(new File(context.getCacheDir(), "track.wav"))).toString();
        // Registers a 2000 ms duration and a 0 ms preparation delay with ShadowMediaPlayer for the
        // data source built from the same URI the track uses.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(uri)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        TrackData track = TrackData.Builder.trackData().withTrackId("t1").withUri(uri).withTitle("Hall").build();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        TestPlayerService service = Robolectric.buildService(TestPlayerService.class).create().get();

        service.play(track);
        // Tasks queued by play run before the checks.
        shadowOf(context.getMainLooper()).idle();
        assertTrue(service.isPlaying());
        // While the track plays, the foreground notification offers pause and stop, in that order.
        assertEquals(List.of("pause", "stop"), actionTitles(shadowOf(service).getLastForegroundNotification()));
        // The service's notification channel is expected to have low importance.
        assertEquals(NotificationManager.IMPORTANCE_LOW, notifications.getNotificationChannel("AudioPlayerChannelId").getImportance());

        service.pause();
        assertFalse(service.isPlaying());
        // After pause the notification is read from the manager under id 123, and it offers play
        // in place of pause.
        assertEquals(List.of("play", "stop"), actionTitles(shadowOf(notifications).getNotification(123)));

        service.resume();
        assertTrue(service.isPlaying());
        assertEquals(List.of("pause", "stop"), actionTitles(shadowOf(notifications).getNotification(123)));

        service.stop();
        assertFalse(service.isPlaying());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The last broadcast sent must carry the stop action.
        assertEquals(AudioPlayerIntentInjector.ACTION_AUDIO_PLAYER_STOP,
                shadowOf((Application) context).getBroadcastIntents().get(shadowOf((Application) context).getBroadcastIntents().size() - 1).getAction());
    }

    /**
     * Keeps the titles in notification order, because the checks compare the lists exactly.
     */
    private static List<String> actionTitles(Notification notification) {
        List<String> titles = new ArrayList<>();
        for (Notification.Action action : notification.actions) {
            titles.add(action.title.toString());
        }
        return titles;
    }

    /**
     * A WAV file of 0.1 s of silence, 8 kHz mono 8 bits.
     */
    private static File tinyWav(File file) throws Exception {
        int samples = 800;
        // Allocates a 44-byte header plus one byte per sample, in little-endian order as WAV
        // requires; the sample bytes stay as allocated.
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size is the file size minus 8 (36 + 800). The fmt chunk is 16 bytes, format 1 is
        // PCM, and there is 1 channel at 8000 Hz. The byte rate is 8000 × 1 channel × 1 byte,
        // block align is 1 and there are 8 bits per sample; the data chunk then holds 800 bytes,
        // 0.1 s.
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(samples);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        return file;
    }
}
