/*
 * Implements the player's callbacks for play, pause and end, and takes an analytics manager at
 * construction so the listener can be handed to a video player.
 */
package io.calvaza.app.views.media.video;

import io.calvaza.android.player.video.CalvazaVideoListener;
import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.app.managers.AnalyticsManager;

public class SendingStatisticsVideoListener implements CalvazaVideoListener {

    private final AnalyticsManager statisticsClient;

    public SendingStatisticsVideoListener(AnalyticsManager statisticsClient) {
        this.statisticsClient = statisticsClient;
    }

    @Override
    public void onVideoPlay(VideoTrack videoTrack) {
    }

    @Override
    public void onVideoPause(VideoTrack videoTrack) {
    }

    @Override
    public void onVideoEnd(VideoTrack videoTrack) {
    }
}
