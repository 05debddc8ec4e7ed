/*
 * Builds one tile of a point-of-interest list: a full-size image with a text banner laid over its
 * top or bottom edge. The image and banner are created once in the constructor, and bind fills
 * them for each item, so a recycled tile can be rebound with new data. Text styles, banner colour
 * and banner position come from template keys read through the UI retriever.
 */
package io.calvaza.app.views.poi;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.views.images.FixedRatioUrlImageView;
import io.calvaza.app.views.textview.IndentationLevel;

public class PoiItemView extends RelativeLayout {
    private final FixedRatioUrlImageView imageView;
    private final AppCompatTextView bannerView;
    /**
     * Styles are looked up once per view during field initialisation, before the constructor body
     * runs, and reused by every bind.
     */
    private final TextStyle titleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.title.panel.title.text.style");
    private final TextStyle subjectStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.title.panel.subject.text.style");


    public PoiItemView(final Context context) {
        super(context);
        imageView = createImageView(context);
        bannerView = createBannerView(context);
        // The image is added first so the banner, added second, is drawn above it.
        addView(imageView);
        addView(bannerView);
    }

    private AppCompatTextView createBannerView(final Context context) {
        RelativeLayout.LayoutParams lparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Aligning left and right to the image's id makes the banner span the image's width; this
        // depends on createImageView having set that id.
        lparams.addRule(ALIGN_LEFT, R.id.item_imageview);
        lparams.addRule(ALIGN_RIGHT, R.id.item_imageview);
        // Only BOTTOM puts the banner at the parent's bottom; every other PanelPosition places it
        // at the top.
        lparams.addRule(PanelPosition.from(CalvazaUi.calvazaUiRetriever().getText("template.mobile2.pois.tiles.title.panel.position")) == PanelPosition.BOTTOM ? ALIGN_PARENT_BOTTOM : ALIGN_PARENT_TOP);
        AppCompatTextView output = new AppCompatTextView(new ContextThemeWrapper(context, R.style.Poi_List_Item_Banner));
        CalvazaUi.calvazaUiApplier().setBackgroundColor(output, "template.mobile2.pois.tiles.title.panel.color");
        output.setLayoutParams(lparams);
        return output;
    }

    private FixedRatioUrlImageView createImageView(final Context context) {
        FixedRatioUrlImageView imageView = new FixedRatioUrlImageView(context);
        imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
        imageView.setId(R.id.item_imageview);
        imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public void bind(final PoiListItem poiListItem, float itemRatio, int anchor) {
        final SpannableStringBuilder title = new SpannableStringBuilder();
        // Title and subject are appended into one builder, each with its own style and indentation
        // level, so the banner shows both as a single text.
        io.calvaza.app.utils.HtmlUtils.appendTo(title, HtmlUtils.htmlToTrimmedSpanned(poiListItem.getTitle()), titleStyle, IndentationLevel.TITLE);
        io.calvaza.app.utils.HtmlUtils.appendTo(title, HtmlUtils.htmlToTrimmedSpanned(poiListItem.getSubject()), subjectStyle, IndentationLevel.SUBTITLE);
        bannerView.setText(title);
        imageView.setRatio(itemRatio, anchor);
        imageView.loadAndFit(poiListItem.getImageUrl());
    }
}
