/*
 * Declares the video callbacks and a shared listener that ignores them.
 */
package io.calvaza.android.player.video;

import io.calvaza.android.player.video.models.VideoTrack;

/**
 * Told when a video view's track plays, pauses and ends.
 */
public interface CalvazaVideoListener {

    /**
     * Stateless, so one instance serves every caller that needs a listener but has nothing to do.
     */
    CalvazaVideoListener NO_OP = new CalvazaVideoListener() {
        @Override
        public void onVideoPlay(VideoTrack track) {
        }

        @Override
        public void onVideoPause(VideoTrack track) {
        }

        @Override
        public void onVideoEnd(VideoTrack track) {
        }
    };

    void onVideoPlay(VideoTrack track);

    void onVideoPause(VideoTrack track);

    void onVideoEnd(VideoTrack track);
}
