/*
 * Handles video assets only, building an ExtendedVideoView with the video controls layout and
 * loading a track built from the asset id and URI. When the page is primary it first pauses the
 * main audio player service and then starts playback, so the two do not play at once. Other asset
 * types get null so a composite moves on, and pausing pauses any AbsVideoView.
 */
package io.calvaza.app.views.media.providers;

import android.content.Context;
import android.view.View;

import io.calvaza.android.player.audio.PlayerServiceBridge;
import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.player.video.views.AbsVideoView;
import io.calvaza.android.player.video.views.ExtendedVideoView;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.services.audio.MainAudioPlayerService;
import io.calvaza.app.views.media.MediaViewProvider;

public class DefaultMediaVideoViewProvider implements MediaViewProvider {

    @Override
    public View createViewFor(Context context, AssetUri assetUri, boolean isPrimary) {
        if (assetUri.getType() == AssetType.VIDEO) {
            AbsVideoView movieView = new ExtendedVideoView(context, R.layout.view_video_controls);
            movieView.load(VideoTrack.Builder.videoTrack()
                    .withTrackId(assetUri.getAssetId())
                    .withUri(assetUri.getUri())
                    .build());

            if (isPrimary) {
                // Background audio is paused before playback starts.
                PlayerServiceBridge.pause(context, MainAudioPlayerService.class);
                movieView.play();
            }
            return movieView;
        } else {
            return null;
        }
    }

    @Override
    public void onViewPause(View v) {
        // The instanceof check is needed because a composite forwards every page view here, not
        // only videos.
        if (v instanceof AbsVideoView) {
            ((AbsVideoView) v).pause();
        }
    }
}
