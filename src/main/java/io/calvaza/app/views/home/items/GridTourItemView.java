/*
 * Home grid tile for a tour. The constructor inflates the layout and looks up the image, the
 * banner and four audience markers once. bind fills them from a tour item and does nothing for
 * other item types. The banner text is the title with its superscript handled, followed by the
 * duration at a 14dp size. Each audience marker is shown only when the item's audience set holds
 * its value, and the panel position either hides the banner or pins it to the top or bottom.
 */
package io.calvaza.app.views.home.items;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.models.home.CalvazaGridItem;
import io.calvaza.app.models.home.items.CalvazaTourGridItem;
import io.calvaza.app.mvp.bean.TargetedAudience;
import io.calvaza.app.utils.HtmlUtils;
import io.calvaza.app.views.home.HomeItemView;
import io.calvaza.app.views.images.UrlImageView;

import java.util.Set;

public class GridTourItemView extends RelativeLayout implements HomeItemView {

  private final AppCompatTextView bannerView;
  private final UrlImageView imageView;

  private final View typeVisuallyImpairedView;
  private final View typeHearingImpairedView;
  private final View typeFalcView;
  private final View typeFamilyView;

  public GridTourItemView(@NonNull final Context context) {
    super(context);

    LayoutInflater.from(context).inflate(R.layout.view_tour_item, this);

    imageView = findViewById(R.id.tour_image);
    imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
    bannerView = findViewById(R.id.tour_title);

    typeVisuallyImpairedView = findViewById(R.id.type_visually_impaired);
    typeHearingImpairedView = findViewById(R.id.type_hearing_impaired);
    typeFalcView = findViewById(R.id.type_falc);
    typeFamilyView = findViewById(R.id.type_family);
  }

  @Override
  public void bind(@NonNull final CalvazaGridItem item) {

    if (item instanceof CalvazaTourGridItem) {
      final CalvazaTourGridItem tourItem = (CalvazaTourGridItem) item;
      // This set must not be null, because contains is called on it for each marker.
      final Set<TargetedAudience> targetedAudiences = tourItem.getTargetedAudiences();
      final int duration = tourItem.getDuration();

      imageView.load(tourItem.getImagePath());

      final SpannableStringBuilder bannerText = new SpannableStringBuilder(tourItem.getTitle());

      // This runs before the duration is appended, so it works on the title text alone.
      HtmlUtils.reducingSuperscriptSpan(bannerText);
      // The 14dp size is converted to pixels for the current screen density.
      HtmlUtils.appendDuration(bannerText, duration, DimensionUtils.dpToPx(14));

      bannerView.setText(bannerText);
      bannerView.setBackgroundColor(tourItem.getPanelColor());

      // Each marker is decided on its own, so an empty set hides all four and a set can show
      // several at once.
      typeVisuallyImpairedView.setVisibility(targetedAudiences.contains(TargetedAudience.VISUALLY_IMPAIRED)? VISIBLE: GONE);
      typeHearingImpairedView.setVisibility(targetedAudiences.contains(TargetedAudience.HEARING_IMPAIRED)? VISIBLE: GONE);
      typeFalcView.setVisibility(targetedAudiences.contains(TargetedAudience.FALC)? VISIBLE: GONE);
      typeFamilyView.setVisibility(targetedAudiences.contains(TargetedAudience.FAMILY)? VISIBLE: GONE);

      // Rules are added to the existing layout params; NONE hides the banner without changing
      // them.
      switch (tourItem.getPanelPosition()) {
      case NONE:
        bannerView.setVisibility(GONE);
        break;
      case TOP:
        bannerView.setVisibility(VISIBLE);
        ((LayoutParams) bannerView.getLayoutParams()).addRule(ALIGN_PARENT_TOP);
        break;
      case BOTTOM:
        bannerView.setVisibility(VISIBLE);
        ((LayoutParams) bannerView.getLayoutParams()).addRule(ALIGN_PARENT_BOTTOM);
        break;
      }
    }
  }
}
