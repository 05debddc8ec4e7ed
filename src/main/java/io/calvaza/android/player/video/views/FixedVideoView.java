/*
 * Sets up a video view whose layout follows the video's size through two video listeners, and
 * starts every loaded track three seconds in instead of at its start.
 */
package io.calvaza.android.player.video.views;

import android.content.Context;
import android.util.AttributeSet;

import io.calvaza.android.player.video.listener.video.CompositeVideoListener;
import io.calvaza.android.player.video.listener.video.CroppingLayoutVideoListener;
import io.calvaza.android.player.video.listener.video.SettingLayoutRatioVideoListener;
import io.calvaza.android.player.video.models.VideoTrack;

public class FixedVideoView extends AbsVideoView {

    // CONSTRUCTORS

    public FixedVideoView(Context context) {
        this(context, null);
    }

    public FixedVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Both listeners are wrapped into one composite, so a single registration delivers each
        // video event to the ratio listener and the cropping listener.
        addPlayerVideoListener(CompositeVideoListener.compositeVideoListener(
                new SettingLayoutRatioVideoListener(wrapper),
                new CroppingLayoutVideoListener(this, wrapper)
        ));

        wrapper.setResizeMode(2);
    }

    // PUBLIC API

    @Override
    public boolean load(final VideoTrack videoTrack) {
        if (super.load(videoTrack)) {
            // 3 * 1000L is 3000 ms. The seek runs only when the parent load reported success, so a
            // failed load leaves the player position alone.
            player.seekTo(3 * 1000L);
            return true;
        } else {
            return false;
        }
    }
}
