/*
 * Sets an AspectRatioFrameLayout's resize mode from the orientation of each video size the player
 * reports. Video taller than it is wide gets a fixed width, and all other video gets a fixed
 * height. Only width and height are read, and the first-frame callback does nothing.
 */
package io.calvaza.android.player.video.listener.video;

import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.video.VideoListener;

public class CroppingLayoutVideoListener implements VideoListener {

    private final FrameLayout wrapper;
    private final AspectRatioFrameLayout target;

    public CroppingLayoutVideoListener(final FrameLayout wrapper, final AspectRatioFrameLayout target) {
        this.wrapper = wrapper;
        this.target = target;
    }

    @Override
    public void onVideoSizeChanged(final int width,
                                   final int height,
                                   final int unappliedRotationDegrees,
                                   final float pixelWidthHeightRatio) {
        // Example: 1080x1920 picks fixed width, while 1920x1080 and a square 1080x1080 pick fixed
        // height. Rotation and pixel ratio are not taken into account.
        if (height > width) {
            target.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        } else {
            target.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        // NoOp
    }
}
