/*
 * Shows the title and image of a related POI, loaded asynchronously from RelationRepository by the
 * item's POI id. bind restarts loading only when the id changes. It first clears the old content
 * and cancels the previous subscription, so a late result for the old id cannot overwrite the row.
 */
package io.calvaza.app.views.relations.items;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.ui.CalvazaUi;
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

public class RelationIsAccessibilityChildView extends RelativeLayout implements RelatedPoiView {

    private final RelationRepository relationRepository;
    /**
     * Starts as a no-op subscription, so the first bind can call unsubscribe without a null check.
     */
    private Subscription subscription;

    /**
     * Null until the first bind, so the first item always triggers a load.
     */
    private String loadedPoiId;

    private final TextStyle titleStyle;

    private final FixedRatioUrlImageView imageView;
    private final AppCompatTextView titleView;

    public RelationIsAccessibilityChildView(Context context) {
        super(context);

        relationRepository = TourRepositoryInjector.relationRepository();
        subscription = new NoOpSubscription();

        LayoutInflater.from(context).inflate(R.layout.view_relation_is_accessibility_child, this);

        titleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.relation.accessibility.title.text.style");

        imageView = findViewById(R.id.item_imageview);
        // Sets a 4:3 ratio on the image.
        imageView.setRatio(4f / 3f, 0);
        imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());

        titleView = findViewById(R.id.item_title_textview);
    }

    @Override
    public void bind(RelatedPoiItem item) {
        // Calls equals on the item's id, so a null id throws NullPointerException. Binding the
        // same id again keeps the current content and subscription.
        if (!item.getPoiId().equals(loadedPoiId)) {
            loadedPoiId = item.getPoiId();

            // Clearing before the new load keeps a recycled row from showing the previous POI
            // while it waits.
            imageView.resetState();
            titleView.setText("");

            subscription.unsubscribe();
            // Each emission replaces the title and image. Errors are swallowed by NoOpAction, so a
            // failed load leaves the row blank.
            subscription = relationRepository.observeRelatedPoiItem(item.getPoiId())
                    .subscribe(new Action1<PoiListItem>() {
                        @Override
                        public void call(PoiListItem item) {
                            final SpannableStringBuilder title = new SpannableStringBuilder();
                            // The HTML title is trimmed, then styled with titleStyle and TITLE
                            // indentation into an empty builder.
                            io.calvaza.app.utils.HtmlUtils.appendTo(title, HtmlUtils.htmlToTrimmedSpanned(item.getTitle()), titleStyle, IndentationLevel.TITLE);
                            titleView.setText(title);

                            imageView.loadAndFit(item.getImageUrl());
                        }
                    }, new NoOpAction());
        }
    }
}
