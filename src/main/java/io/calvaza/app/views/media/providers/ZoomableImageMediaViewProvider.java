/*
 * Shows image assets as a zoomable UrlTouchImageView loaded from the asset URI and returns null
 * for any other type. When a page is paused after being left, its zoom is reset; the instanceof
 * check skips views from other providers.
 */
package io.calvaza.app.views.media.providers;

import android.content.Context;
import android.view.View;

import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.images.UrlTouchImageView;
import io.calvaza.app.views.media.MediaViewProvider;

public class ZoomableImageMediaViewProvider implements MediaViewProvider {
    @Override
    public View createViewFor(Context context, AssetUri assetUri, boolean isPrimary) {
        if (assetUri.getType() == AssetType.IMAGE) {
            UrlTouchImageView touchImageView = new UrlTouchImageView(context);
            touchImageView.load(assetUri.getUri());
            return touchImageView;
        } else {
            return null;
        }
    }

    @Override
    public void onViewPause(View v) {
        if (v instanceof UrlTouchImageView) {
            ((UrlTouchImageView) v).resetZoom();
        }
    }
}
