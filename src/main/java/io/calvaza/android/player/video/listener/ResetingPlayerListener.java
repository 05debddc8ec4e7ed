/*
 * Rewinds the view to its start and pauses it whenever playback reaches STATE_ENDED, so a finished
 * video is left paused at position zero.
 */
package io.calvaza.android.player.video.listener;

import com.google.android.exoplayer2.Player;

import io.calvaza.android.player.video.views.AbsVideoView;

public class ResetingPlayerListener extends NoOpVideoEventListener {

    private final AbsVideoView videoView;

    public ResetingPlayerListener(AbsVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            videoView.seekTo(0);
            videoView.pause();
        }
    }

}
