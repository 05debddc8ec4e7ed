/*
 * Keeps an AspectRatioFrameLayout matched to the video ExoPlayer reports.
 */
package io.calvaza.android.player.video.listener.video;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.video.VideoListener;

/**
 * Gives the layout the video's displayed aspect ratio, e.g. 1920x1080 with square pixels gives
 * 16:9.
 */
public class SettingLayoutRatioVideoListener implements VideoListener {

    private final AspectRatioFrameLayout layout;

    public SettingLayoutRatioVideoListener(AspectRatioFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // A zero height is skipped rather than divided by. Non-square pixels widen the ratio:
        // 720x576 at 1.4222 gives 1024/576, about 1.78.
        if (height > 0) {
            layout.setAspectRatio(width * pixelWidthHeightRatio / height);
        }
    }
}
