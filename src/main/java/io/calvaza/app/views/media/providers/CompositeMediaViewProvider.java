/*
 * Chains several providers in the order given: the first non-null view from createViewFor wins,
 * and onViewPause is forwarded to every provider, each checking whether the view is of its own
 * type. Order therefore sets priority; a provider that never returns null, such as
 * PlaceHolderViewProvider, stops any later provider from being reached.
 */
package io.calvaza.app.views.media.providers;

import android.content.Context;
import android.view.View;

import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.media.MediaViewProvider;

import java.util.Arrays;
import java.util.List;

public class CompositeMediaViewProvider implements MediaViewProvider {

    private final List<MediaViewProvider> mediaViewProviders;

    private CompositeMediaViewProvider(MediaViewProvider... mediaViewProviders) {
        // Arrays.asList gives a fixed-size list backed by the varargs array.
        this.mediaViewProviders = Arrays.asList(mediaViewProviders);
    }

    public static CompositeMediaViewProvider compositeMediaViewProvider(MediaViewProvider... mediaViewProviders) {
        return new CompositeMediaViewProvider(mediaViewProviders);
    }

    @Override
    public View createViewFor(Context context, AssetUri assetUri, boolean isPrimary) {
        for (MediaViewProvider mediaViewProvider : mediaViewProviders) {
            View view = mediaViewProvider.createViewFor(context, assetUri, isPrimary);
            if (view != null) {
                return view;
            }
        }
        // Reached when no provider accepts the asset or when the list is empty.
        return null;
    }

    @Override
    public void onViewPause(View v) {
        for (MediaViewProvider mediaViewProvider : mediaViewProviders) {
            mediaViewProvider.onViewPause(v);
        }
    }
}
