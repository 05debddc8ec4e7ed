/*
 * Combines ExoPlayer video listeners into one, built only through the static factory.
 */
package io.calvaza.android.player.video.listener.video;

import com.google.android.exoplayer2.video.VideoListener;

import java.util.Arrays;
import java.util.List;

/**
 * Forwards each callback to every wrapped listener, in the order given.
 */
public class CompositeVideoListener implements VideoListener {

    /**
     * Fixed-size list over the varargs array, so listeners can't be added or removed after
     * construction.
     */
    private final List<VideoListener> listeners;

    private CompositeVideoListener(VideoListener... listeners) {
        this.listeners = Arrays.asList(listeners);
    }

    public static VideoListener compositeVideoListener(VideoListener... listeners) {
        return new CompositeVideoListener(listeners);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Calls run in turn on the calling thread; an exception from one listener keeps the ones
        // after it from being called.
        for (VideoListener listener : listeners) {
            listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        for (VideoListener listener : listeners) {
            listener.onRenderedFirstFrame();
        }
    }
}
