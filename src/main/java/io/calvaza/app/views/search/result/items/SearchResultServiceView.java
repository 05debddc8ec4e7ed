/*
 * Row view for a service result. Given a node id, it observes a related PoiListItem in the
 * relation repository and shows its styled title and image. It remembers the last loaded id and
 * keeps one subscription, cancelling the previous one before starting a new load, so recycled rows
 * do not receive stale results.
 */
package io.calvaza.app.views.search.result.items;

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
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.views.images.FixedRatioUrlImageView;
import io.calvaza.app.views.search.bean.Node;
import io.calvaza.app.views.search.result.SearchResultView;
import io.calvaza.app.views.textview.IndentationLevel;

import rx.Subscription;
import rx.functions.Action1;

public class SearchResultServiceView extends RelativeLayout implements SearchResultView {

    private final RelationRepository relationRepository = TourRepositoryInjector.relationRepository();
    private final AppCompatTextView titleView;
    private final FixedRatioUrlImageView imageView;
    private final TextStyle titleStyle;
    private Subscription subscription = new NoOpSubscription();
    private String loadedPoiId;

    public SearchResultServiceView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_search_result_service_item, this);
        // The title style is fetched once from its template key and reused for every item.
        titleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.service.text.style");
        imageView = findViewById(R.id.item_imageview);
        imageView.setRatio(1.3333334F, 0);
        imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
        titleView = findViewById(R.id.item_title_textview);
    }

    @Override
    public void bind(Node node) {
        // loadedPoiId starts null, so the first bind always loads; binding the same id again keeps
        // the content already shown.
        if (!node.getNodeId().equals(loadedPoiId)) {
            loadedPoiId = node.getNodeId();
            // The image and title are cleared first, so the previous service is not shown while
            // the new item loads.
            imageView.resetState();
            titleView.setText(null);
            subscription.unsubscribe();
            // No subscribeOn or observeOn is applied, so the repository's own threading decides
            // where the callback runs; errors go to NoOpAction.
            subscription = relationRepository.observeRelatedPoiItem(node.getNodeId())
                    .subscribe(new Action1<PoiListItem>() {
                        @Override
                        public void call(PoiListItem poiListItem) {
                            // Each emission builds a new span with the HTML-trimmed title styled
                            // at title level, replacing the earlier text.
                            SpannableStringBuilder poiTitle = new SpannableStringBuilder();
                            io.calvaza.app.utils.HtmlUtils.appendTo(
                                    poiTitle,
                                    HtmlUtils.htmlToTrimmedSpanned(poiListItem.getTitle()),
                                    titleStyle,
                                    IndentationLevel.TITLE
                            );
                            titleView.setText(poiTitle);
                            imageView.loadAndFit(poiListItem.getImageUrl());
                        }
                    }, new NoOpAction());
        }
    }
}
