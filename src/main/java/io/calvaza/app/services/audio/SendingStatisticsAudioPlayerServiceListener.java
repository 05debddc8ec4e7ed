/*
 * Reports each onPlay callback to AnalyticsManager as the touch event audio.play, ignoring the
 * service and track arguments it receives.
 */
package io.calvaza.app.services.audio;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.listener.NoOpAudioPlayerServiceListener;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.app.managers.AnalyticsManager;

public class SendingStatisticsAudioPlayerServiceListener extends NoOpAudioPlayerServiceListener {

    private final AnalyticsManager statisticsClient;

    public SendingStatisticsAudioPlayerServiceListener(AnalyticsManager statisticsClient) {
        this.statisticsClient = statisticsClient;
    }

    @Override
    public void onPlay(AudioPlayerService audioPlayerService, TrackData currentTrackData) {
        // The same key is sent for every track, so the analytics count plays without telling
        // tracks apart.
        statisticsClient.trackTouch("audio.play");
    }

    @Override
    public void onPause(AudioPlayerService audioPlayerService, TrackData currentTrackData) {

    }

}
