/*
 * Shows a child POI as an image with one text banner that combines title and subject, loaded from
 * RelationRepository.observeRelatedPoiItem by POI id. The banner sits at the top or bottom of the
 * tile, chosen once in the constructor from a template text value. bind reloads only when the id
 * changes: it clears the banner and image, cancels the previous subscription and swallows errors.
 */
package io.calvaza.app.views.relations.items;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.views.images.FixedRatioUrlImageView;
import io.calvaza.app.views.relations.RelatedPoiView;
import io.calvaza.app.views.textview.IndentationLevel;

import rx.Subscription;
import rx.functions.Action1;

public class RelationIsChildView extends RelativeLayout implements RelatedPoiView {

    private final RelationRepository relationRepository;
    /**
     * Starts as a no-op subscription so bind can always unsubscribe before subscribing again.
     */
    private Subscription subscription;

    /**
     * Null until the first bind, so the first item always loads.
     */
    private String loadedPoiId;

    private final TextStyle titleStyle;
    private final TextStyle subjectStyle;

    private final FixedRatioUrlImageView imageView;
    private final AppCompatTextView bannerView;

    public RelationIsChildView(Context context) {
        super(context);

        relationRepository = TourRepositoryInjector.relationRepository();
        subscription = new NoOpSubscription();

        LayoutInflater.from(context).inflate(R.layout.view_relation_is_child, this);

        titleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.title.panel.title.text.style");
        subjectStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.title.panel.subject.text.style");

        imageView = findViewById(R.id.item_imageview);
        // Passes a ratio of 1f / 2f (0.5) with a second argument of 1, unlike the 4:3 calls with 0
        // in the sibling rows.
        imageView.setRatio(1f / 2f, 1);
        imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());

        bannerView = findViewById(R.id.item_textview);

        // The cast expects the banner's layout params to be RelativeLayout.LayoutParams; any other
        // type throws ClassCastException here.
        final LayoutParams bannerViewLp = (LayoutParams) bannerView.getLayoutParams();
        // Only a value that parses to BOTTOM aligns the banner to the bottom. Every other value,
        // including an unrecognised one, aligns it to the top.
        bannerViewLp.addRule(PanelPosition.from(CalvazaUi.calvazaUiRetriever().getText("template.mobile2.pois.tiles.title.panel.position")) == PanelPosition.BOTTOM ? ALIGN_PARENT_BOTTOM : ALIGN_PARENT_TOP);
    }

    @Override
    public void bind(RelatedPoiItem item) {
        if (!item.getPoiId().equals(loadedPoiId)) {
            loadedPoiId = item.getPoiId();

            imageView.resetState();
            // Clearing the banner keeps a recycled tile from showing the previous POI's text
            // during the load.
            bannerView.setText("");

            subscription.unsubscribe();
            subscription = relationRepository.observeRelatedPoiItem(item.getPoiId())
                    .subscribe(new Action1<PoiListItem>() {
                        @Override
                        public void call(PoiListItem item) {
                            final SpannableStringBuilder banner = new SpannableStringBuilder();
                            // The title goes in first with TITLE indentation, so it appears above
                            // the subject in the same TextView.
                            io.calvaza.app.utils.HtmlUtils.appendTo(banner, HtmlUtils.htmlToTrimmedSpanned(item.getTitle()), titleStyle, IndentationLevel.TITLE);
                            // The subject is appended after the title with SUBTITLE indentation
                            // and its own style.
                            io.calvaza.app.utils.HtmlUtils.appendTo(banner, HtmlUtils.htmlToTrimmedSpanned(item.getSubject()), subjectStyle, IndentationLevel.SUBTITLE);
                            bannerView.setText(banner);

                            // The image loads after the banner text is set, and each emission
                            // replaces both.
                            imageView.loadAndFit(item.getImageUrl());
                        }
                    }, new NoOpAction());
        }
    }
}
