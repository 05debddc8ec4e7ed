/*
 * Home grid tile for a link, built in code rather than from a layout. It holds a full-size image
 * and a text panel that is added after the image, so RelativeLayout draws the panel over it. bind
 * loads the image, sets the panel's text and color, and places or hides the panel by its panel
 * position. Items that are not links leave the tile unchanged.
 */
package io.calvaza.app.views.home.items;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.app.R;
import io.calvaza.app.models.home.CalvazaGridItem;
import io.calvaza.app.models.home.items.CalvazaLinkGridItem;
import io.calvaza.app.views.home.HomeItemView;
import io.calvaza.app.views.images.UrlImageView;

public class HomeLinkItemView extends RelativeLayout implements HomeItemView {

  private final UrlImageView imageView;
  private final AppCompatTextView panelView;

  public HomeLinkItemView(@NonNull final Context context) {
    super(context);

    // the image view
    imageView = new UrlImageView(context);
    // The image fills the whole tile whatever size the grid measures it to.
    imageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // added per default center crop, but can be overriden by the "setScaleType"
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    addView(imageView);

    // and the text view we use as panel
    panelView = new AppCompatTextView(new ContextThemeWrapper(context, R.style.Home_Item_Banner));
    // The width fills the tile and the height wraps the text, so the panel is a strip that is
    // pinned to the top or bottom by bind.
    panelView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    addView(panelView);
  }

  @Override
  public void bind(@NonNull final CalvazaGridItem item) {
    if (item instanceof CalvazaLinkGridItem) {
      final CalvazaLinkGridItem linkItem = (CalvazaLinkGridItem) item;

      imageView.load(linkItem.getImagePath());

      panelView.setText(linkItem.getTitle());
      panelView.setBackgroundColor(linkItem.getPanelColor());

      // TOP and BOTTOM add an alignment rule to the panel's existing params. NONE hides the panel
      // and leaves those params as they are.
      switch (linkItem.getPanelPosition()) {
      case NONE:
        panelView.setVisibility(GONE);
        break;
      case TOP:
        panelView.setVisibility(VISIBLE);
        ((LayoutParams) panelView.getLayoutParams()).addRule(ALIGN_PARENT_TOP);
        break;
      case BOTTOM:
        panelView.setVisibility(VISIBLE);
        ((LayoutParams) panelView.getLayoutParams()).addRule(ALIGN_PARENT_BOTTOM);
        break;
      }
    }
  }
}
