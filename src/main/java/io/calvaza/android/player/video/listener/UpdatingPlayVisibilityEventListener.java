/*
 * Keeps an optional play button hidden while the view is playing or the player is buffering, and
 * visible otherwise. The button may be attached after construction through setView. State changes
 * that arrive before that still record the buffering flag, which setView then applies.
 */
package io.calvaza.android.player.video.listener;

import android.view.View;

import com.google.android.exoplayer2.Player;

import io.calvaza.android.player.video.views.AbsVideoView;

public class UpdatingPlayVisibilityEventListener extends NoOpVideoEventListener {

    private final AbsVideoView videoView;

    /**
     * Nullable view which needs to be hidden while the video is playing or buffering.
     */
    private View playView;

    private boolean isBuffering;

    public UpdatingPlayVisibilityEventListener(AbsVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Recorded even while playView is null, so a later setView shows the right state.
        isBuffering = playbackState == Player.STATE_BUFFERING;

        refreshVisibility();
    }

    /**
     * Passing null detaches the button; later state changes then only update the flag.
     */
    public void setView(View playView) {
        this.playView = playView;
        refreshVisibility();
    }

    private void refreshVisibility() {
        if (playView != null) {
            playView.setVisibility(videoView.isPlaying() || isBuffering ? View.GONE : View.VISIBLE);
        }
    }
}
