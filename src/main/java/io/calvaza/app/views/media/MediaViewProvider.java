/*
 * Creates the page view for one asset, returning null when the asset is not handled, and pauses a
 * page view once it is no longer shown.
 */
package io.calvaza.app.views.media;

import android.content.Context;
import android.view.View;

import io.calvaza.app.mvp.bean.AssetUri;

public interface MediaViewProvider {
    View createViewFor(Context context, AssetUri uri, boolean isPrimary);
    void onViewPause(View v);
}
