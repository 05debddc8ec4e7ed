/*
 * Returns for any asset, ignoring its URI and isPrimary, a black frame with a 56dp error icon
 * centred inside. Because it never returns null, within a composite it ends the chain and should
 * come after the providers that handle real content. Pausing does nothing.
 */
package io.calvaza.app.views.media.providers;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.media.MediaViewProvider;

public class PlaceHolderViewProvider implements MediaViewProvider {
    @Override
    public View createViewFor(Context context, AssetUri assetUri, boolean isPrimary) {
        FrameLayout frameLayout = new FrameLayout(context);

        frameLayout.setBackgroundColor(Color.BLACK);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_error);

        // dpToPx turns the 56dp size into pixels for this screen.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                DimensionUtils.dpToPx(56),
                DimensionUtils.dpToPx(56)
        );
        imageView.setLayoutParams(layoutParams);

        // Setting gravity after setLayoutParams still applies, since the view holds this same
        // params object and layout reads gravity later.
        layoutParams.gravity = Gravity.CENTER;

        frameLayout.addView(imageView);

        return frameLayout;
    }

    @Override
    public void onViewPause(View v) {

    }
}
