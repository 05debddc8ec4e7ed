/*
 * Provides the main audio player service listener, which is a composite of three listeners: one
 * that broadcasts, one that posts a notification and one that sends statistics through the
 * analytics manager. Only the composite is public; its parts come from private builders, and every
 * call constructs new listener objects.
 */
package io.calvaza.app.injectors.services;

import io.calvaza.android.player.audio.AudioPlayerServiceListener;
import io.calvaza.android.player.audio.listener.BroadcastingPlayerServiceListener;
import io.calvaza.android.player.audio.listener.NotifyingPlayerServiceListener;
import io.calvaza.app.R;
import io.calvaza.app.constants.NotificationIds;
import io.calvaza.app.services.audio.SendingStatisticsAudioPlayerServiceListener;

import static io.calvaza.android.player.audio.listener.CompositePlayerServiceListener.compositePlayerServiceListener;
import static io.calvaza.android.utils.injectors.ApplicationInjector.applicationContext;
import static io.calvaza.app.injectors.StatisticsInjector.analyticsManager;

public class AudioPlayerServiceInjector {

  public static AudioPlayerServiceListener mainAudioPlayerServiceListener() {
    // The parts are handed to the composite in this order: broadcasting, then notifying, then
    // statistics.
    return compositePlayerServiceListener(
        broadcastingPlayerServiceListener(),
        notifyingAudioPlayerServiceListener(),
        sendingStatisticsAudioPlayerServiceListener()
    );
  }


  private static AudioPlayerServiceListener sendingStatisticsAudioPlayerServiceListener() {
    return new SendingStatisticsAudioPlayerServiceListener(analyticsManager());
  }

  private static AudioPlayerServiceListener notifyingAudioPlayerServiceListener() {
    // Uses the application context, the launcher icon and the audio notification ID, with the two
    // string labels passed exactly as written.
    return new NotifyingPlayerServiceListener(
        applicationContext(),
        R.drawable.ic_launcher,
        NotificationIds.AUDIO_NOTIFICATION_ID,
        "MANAudio",
        "MANAudioGuide");
  }

  private static AudioPlayerServiceListener broadcastingPlayerServiceListener() {
    return new BroadcastingPlayerServiceListener();
  }


}
