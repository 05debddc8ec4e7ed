/*
 * Shows the progress view only while the player is in STATE_BUFFERING and sets it GONE in every
 * other state, whatever playWhenReady is.
 */
package io.calvaza.android.player.video.listener;

import android.view.View;

import com.google.android.exoplayer2.Player;

public class HidingProgressVideoListener extends NoOpVideoEventListener {

    private final View progressView;

    public HidingProgressVideoListener(View progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        progressView.setVisibility(
                playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE
        );
    }

}
