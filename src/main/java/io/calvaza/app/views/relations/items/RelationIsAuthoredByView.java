/*
 * Shows a person's name, dates and portrait for the POI's author, loaded through
 * RelationRepository.observePersonItem by POI id. Loading restarts only when the bound id changes.
 * The fields are cleared and the previous subscription cancelled first, and errors are swallowed.
 * The background colour comes from a CalvazaUi key at construction.
 */
package io.calvaza.app.views.relations.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.bean.aspects.PersonItem;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.views.images.FixedRatioUrlImageView;
import io.calvaza.app.views.relations.RelatedPoiView;
import io.calvaza.app.views.textview.UiTextView;

import rx.Subscription;
import rx.functions.Action1;

public class RelationIsAuthoredByView extends RelativeLayout implements RelatedPoiView {

    private final RelationRepository relationRepository;
    /**
     * Starts as a no-op subscription so the first bind can unsubscribe unconditionally.
     */
    private Subscription subscription;

    /**
     * Null until the first bind. A non-null id equal to the bound item's skips reloading.
     */
    private String loadedPoiId;

    private final FixedRatioUrlImageView imageView;
    private final UiTextView nameTextView;
    private final UiTextView datesTextView;

    public RelationIsAuthoredByView(Context context) {
        super(context);

        relationRepository = TourRepositoryInjector.relationRepository();
        subscription = new NoOpSubscription();

        LayoutInflater.from(context).inflate(R.layout.view_relation_is_authored_by, this);

        // The background is applied once here from a key and is not changed again by bind.
        CalvazaUi.calvazaUiApplier().setBackgroundColor(this, "template.mobile2.pois.detail.screen.relation.authoredBy.background.color");

        imageView = findViewById(R.id.item_imageview);
        // No setRatio is called here, unlike the sibling rows, so the image keeps
        // FixedRatioUrlImageView's own ratio settings.
        imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());

        nameTextView = findViewById(R.id.item_name_textview);
        datesTextView = findViewById(R.id.item_dates_textview);
    }

    @Override
    public void bind(RelatedPoiItem item) {
        // A null POI id would throw here, because equals is called on the item's id.
        if (!item.getPoiId().equals(loadedPoiId)) {
            loadedPoiId = item.getPoiId();

            imageView.resetState();

            // Clearing with null removes the previous person's text from a recycled row until the
            // new data arrives.
            nameTextView.setText(null);
            datesTextView.setText(null);

            subscription.unsubscribe();
            subscription = relationRepository.observePersonItem(item.getPoiId())
                    .subscribe(new Action1<PersonItem>() {
                        @Override
                        public void call(PersonItem item) {
                            // Name and dates are trimmed HTML set directly, with no TextStyle or
                            // indentation as used in the sibling rows.
                            nameTextView.setText(HtmlUtils.htmlToTrimmedSpanned(item.getName()));
                            datesTextView.setText(HtmlUtils.htmlToTrimmedSpanned(item.getDates()));
                            imageView.loadAndFit(item.getImageUrl());
                        }
                    }, new NoOpAction());
        }
    }
}
