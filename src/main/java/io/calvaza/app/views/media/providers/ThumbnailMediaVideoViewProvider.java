/*
 * Shows video assets as a DefaultVideoView wrapping a FixedVideoView, loaded from the whole
 * AssetUri, and returns null for any other type. isPrimary is not used, and pausing does nothing.
 */
package io.calvaza.app.views.media.providers;

import android.content.Context;
import android.view.View;

import io.calvaza.android.player.video.views.FixedVideoView;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.media.MediaViewProvider;
import io.calvaza.app.views.media.video.DefaultVideoView;

public class ThumbnailMediaVideoViewProvider implements MediaViewProvider {

    @Override
    public View createViewFor(Context context, AssetUri assetUri, boolean isPrimary) {
        if (assetUri.getType() == AssetType.VIDEO) {
            DefaultVideoView defaultVideoView = new DefaultVideoView(context, new FixedVideoView(context));
            defaultVideoView.load(assetUri);
            return defaultVideoView;
        } else {
            return null;
        }
    }

    @Override
    public void onViewPause(View v) {

    }
}
