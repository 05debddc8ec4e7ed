/*
 * Home grid tile for a collection. The constructor inflates its layout into itself and looks up
 * the banner, count and image views once. bind fills them from a collection item and ignores other
 * item types. The panel position decides whether the banner shows and whether it sits at the top
 * or the bottom, with the count placed next to it.
 */
package io.calvaza.app.views.home.items;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.models.home.CalvazaGridItem;
import io.calvaza.app.models.home.items.CalvazaContinuumCollectionGridItem;
import io.calvaza.app.views.home.HomeItemView;
import io.calvaza.app.views.images.UrlImageView;

public class ContinuumCollectionItemView extends RelativeLayout implements HomeItemView {

  private final AppCompatTextView bannerView;
  private final AppCompatTextView countView;
  private final UrlImageView imageView;

  public ContinuumCollectionItemView(@NonNull final Context context) {
    super(context);

    LayoutInflater.from(context).inflate(R.layout.view_continuum_collection_item, this);

    bannerView = findViewById(R.id.collection_title);
    countView = findViewById(R.id.collection_node_count);
    imageView = findViewById(R.id.collection_image);
    imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
  }

  @Override
  public void bind(@NonNull final CalvazaGridItem item) {

    if (item instanceof CalvazaContinuumCollectionGridItem) {
      final CalvazaContinuumCollectionGridItem collectionItem = (CalvazaContinuumCollectionGridItem) item;

      imageView.load(collectionItem.getImagePath());

      final SpannableStringBuilder title = new SpannableStringBuilder(collectionItem.getTitle());

      bannerView.setText(title);
      bannerView.setBackgroundColor(collectionItem.getPanelColor());

      countView.setText(String.valueOf(collectionItem.getNodeCount()));
      // The count is hidden when it is zero or less, although its text is still set.
      countView.setVisibility(collectionItem.getNodeCount() > 0? VISIBLE: GONE);

      // Rules are added to the existing layout params. With TOP, the banner is pinned to the top
      // and the count goes below it; BOTTOM is the mirror image. NONE hides only the banner and
      // leaves the count's rules unchanged. A null position throws in the enum switch.
      switch (collectionItem.getPanelPosition()) {
      case NONE:
        bannerView.setVisibility(GONE);
        break;
      case TOP:
        bannerView.setVisibility(VISIBLE);
        ((LayoutParams) bannerView.getLayoutParams()).addRule(ALIGN_PARENT_TOP);
        ((LayoutParams) countView.getLayoutParams()).addRule(BELOW, R.id.collection_title);
        break;
      case BOTTOM:
        bannerView.setVisibility(VISIBLE);
        ((LayoutParams) bannerView.getLayoutParams()).addRule(ALIGN_PARENT_BOTTOM);
        ((LayoutParams) countView.getLayoutParams()).addRule(ABOVE, R.id.collection_title);
        break;
      }
    }
  }
}
