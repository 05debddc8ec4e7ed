/*
 * An artwork card for the map pager that reuses the fields of ArtworkItemView but replaces its
 * content. The constructor removes the views the parent built and adds a shadow background. It
 * then inflates the pager layout and points the inherited view fields at its children.
 */
package io.calvaza.app.views.poi.pager;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.views.images.FixedRatioUrlImageView;
import io.calvaza.app.views.items.ArtworkItemView;

class PagerArtworkItemView extends ArtworkItemView {

    public PagerArtworkItemView(Context context) {
        super(context);

        removeAllViews();
        setPadding(1, 1, DimensionUtils.dpToPx(1), DimensionUtils.dpToPx(1));
        setBackground(ContextCompat.getDrawable(context, R.drawable.bg_dropdown_shadow));

        LayoutInflater.from(context).inflate(R.layout.view_map_pager_artwork, this);

        imageView = findViewById(R.id.item_imageview);
        // Images keep a 4:3 ratio anchored vertically, and their URLs pass through the default URL
        // converter.
        imageView.setRatio(4f / 3f, FixedRatioUrlImageView.ANCHOR_VERTICAL);
        imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());

        authorView = findViewById(R.id.item_author_textview);
        titleView = findViewById(R.id.item_title_textview);
        dateView = findViewById(R.id.item_date_textview);
        unavoidableView = findViewById(R.id.unavoidable_ribbon);
        // This layout has no favorite control, so the inherited field is cleared to null.
        favoriteView = null;
    }
}
