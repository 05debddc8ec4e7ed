/*
 * Translates ExoPlayer state changes into play, pause and end callbacks on the
 * CalvazaVideoListener for the view's current track. An isPlaying flag drops pauses and ends that
 * no play preceded.
 */
package io.calvaza.android.player.video.listener;

import com.google.android.exoplayer2.Player;

import io.calvaza.android.player.video.CalvazaVideoListener;
import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.player.video.views.AbsVideoView;

public class DispatchingVideoListener extends NoOpVideoEventListener {

    private final AbsVideoView videoView;

    private final CalvazaVideoListener calvazaVideoListener;

    private boolean isPlaying;

    public DispatchingVideoListener(AbsVideoView videoView, CalvazaVideoListener calvazaVideoListener) {
        this.videoView = videoView;
        this.calvazaVideoListener = calvazaVideoListener;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        VideoTrack currentVideoTrack = videoView.getCurrentTrack();

        // With no current track nothing is reported, and isPlaying is left as it was.
        if (currentVideoTrack != null) {

            if (playbackState == Player.STATE_READY) {
                if (playWhenReady) {
                    isPlaying = true;
                    calvazaVideoListener.onVideoPlay(currentVideoTrack);
                } else {
                    // isPlaying stays true after a pause, so each READY with playWhenReady false
                    // reports another pause until ENDED clears the flag.
                    if (isPlaying) calvazaVideoListener.onVideoPause(currentVideoTrack);
                }

            } else if (playbackState == Player.STATE_ENDED && isPlaying) {
                isPlaying = false;
                calvazaVideoListener.onVideoEnd(currentVideoTrack);
            }
        }
    }
}
