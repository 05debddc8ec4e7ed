/*
 * Shows the title of a related POI as a styled paragraph, loaded asynchronously from the tour
 * repository each time the view is bound to a new POI id. At most one load is tracked at a time.
 * Binding a different id clears the text and cancels the previous subscription before starting a
 * new one, while binding the same id again does nothing. Taps on the icon are passed on to the
 * parent view's click handling.
 */
package io.calvaza.app.views.relations.items;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.bean.PoiDetail;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.repository.tour.TourRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.views.relations.RelatedPoiView;
import io.calvaza.app.views.textview.IndentationLevel;

import rx.Subscription;
import rx.functions.Action1;

public class RelationIsPartOfView extends RelativeLayout implements RelatedPoiView, View.OnClickListener {
    
    private final TourRepository tourRepository = TourRepositoryInjector.tourRepository();
    private final AppCompatTextView titleTextView;
    private final TextStyle titleTextStyle;
    
    /**
     * Starts as a no-op subscription so the first bind can call unsubscribe without a null check.
     */
    private Subscription subscription = new NoOpSubscription();
    /**
     * Stays null until the first bind, so the equality check in bind fails and the first bind
     * always starts a load.
     */
    private String loadedPoiId;
    
    public RelationIsPartOfView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.view_relation_is_part_of, this);
        titleTextStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.association.ispartof.title.text.style");
        titleTextView = findViewById(android.R.id.text2);
        findViewById(android.R.id.icon).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Runs the parent's click handling so the icon acts like the whole row; getParent must
        // return a View or this cast throws.
        View rootView = (View) getParent();
        rootView.callOnClick();
    }
    
    @Override
    public void bind(RelatedPoiItem relatedPoiItem) {
        // Rebinding the same POI id, for example when a recycled row is refreshed, keeps the
        // current title and subscription untouched.
        if (!relatedPoiItem.getPoiId().equals(loadedPoiId)) {
            loadedPoiId = relatedPoiItem.getPoiId();
            // Clearing the title and cancelling the old subscription keep a slow earlier load from
            // writing the previous POI's title into this view.
            titleTextView.setText(null);
            subscription.unsubscribe();
            // Errors go to a no-op action, so a failed load leaves the title empty and nothing is
            // thrown.
            subscription = tourRepository.observePoiDetail(null, relatedPoiItem.getPoiId()).subscribe(new Action1<PoiDetail>() {
                @Override
                public void call(PoiDetail poiDetail) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    io.calvaza.app.utils.HtmlUtils.appendTo(builder, HtmlUtils.htmlToTrimmedSpanned(poiDetail.getTitle()), titleTextStyle, IndentationLevel.PARAGRAPH);
                    titleTextView.setText(builder);
                }
            }, new NoOpAction());
        }
    }
}
