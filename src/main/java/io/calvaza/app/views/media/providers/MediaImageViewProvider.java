/*
 * Shows image assets as a UrlImageView loaded from the asset URI and returns null for any other
 * type; pausing does nothing.
 */
package io.calvaza.app.views.media.providers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.media.MediaViewProvider;

public class MediaImageViewProvider implements MediaViewProvider {
    @Override
    public View createViewFor(Context context, AssetUri assetUri, boolean isPrimary) {
        if (assetUri.getType() == AssetType.IMAGE) {
            UrlImageView uriView = new UrlImageView(context);
            // Center crop fills the whole page and trims edges where the image's aspect ratio
            // differs from the page's.
            uriView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            uriView.loadAndFit(assetUri.getUri());
            return uriView;
        } else {
            return null;
        }
    }

    @Override
    public void onViewPause(View v) {

    }
}
