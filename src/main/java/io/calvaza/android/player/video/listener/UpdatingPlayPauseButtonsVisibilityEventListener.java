package io.calvaza.android.player.video.listener;

import android.view.View;

import com.google.android.exoplayer2.Player;

import io.calvaza.android.player.video.views.AbsVideoView;

/**
 * Shows play or pause according to isPlaying and disables both while buffering. Either view may be
 * null.
 */
public class UpdatingPlayPauseButtonsVisibilityEventListener extends NoOpVideoEventListener {

    private final AbsVideoView videoView;

    /**
     * Nullable view which needs to be hidden while the video is playing.
     */
    private View playView;
    /**
     * Nullable view which needs to be hidden while the video is not playing.
     */
    private View pauseView;

    private boolean isBuffering;

    public UpdatingPlayPauseButtonsVisibilityEventListener(AbsVideoView videoView, View playView, View pauseView) {
        this.videoView = videoView;
        this.playView = playView;
        this.pauseView = pauseView;

        // initialize enabled/disabled and visibility
        refreshVisibility();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Any state other than BUFFERING enables the buttons again.
        isBuffering = playbackState == Player.STATE_BUFFERING;

        // launch enabled/disabled and visibility updates
        refreshVisibility();
    }

    private void refreshVisibility() {
        if (playView != null) {
            playView.setEnabled(!isBuffering);
            // Visibility follows videoView.isPlaying(), not the playWhenReady value from the
            // event.
            playView.setVisibility(videoView.isPlaying() ? View.GONE : View.VISIBLE);
        }

        if (pauseView != null) {
            pauseView.setEnabled(!isBuffering);
            pauseView.setVisibility(videoView.isPlaying() ? View.VISIBLE : View.GONE);
        }
    }

}
