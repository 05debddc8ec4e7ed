/*
 * Row view for a tour result. Given a node id, it observes the TourDetail from the tour repository
 * and fills a banner with the styled title and duration, plus the first media image and four
 * audience badges. The last loaded id is cached and a single subscription is kept, cancelled
 * before each new load, so a recycled row shows only the tour it is bound to.
 */
package io.calvaza.app.views.search.result.items;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.TargetedAudience;
import io.calvaza.app.mvp.bean.TourDetail;
import io.calvaza.app.mvp.repository.tour.TourRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.util.CollectionUtils;
import io.calvaza.app.views.images.FixedRatioUrlImageView;
import io.calvaza.app.views.search.bean.Node;
import io.calvaza.app.views.search.result.SearchResultView;
import io.calvaza.app.views.textview.IndentationLevel;

import java.util.Set;

import rx.Subscription;
import rx.functions.Action1;

public class SearchResultTourView extends RelativeLayout implements SearchResultView {

    private final TourRepository tourRepository = TourRepositoryInjector.tourRepository();
    private final FixedRatioUrlImageView imageView;
    private final AppCompatTextView bannerView;
    private final TextStyle titleStyle;
    private final View typeVisuallyImpairedView;
    private final View typeHearingImpairedView;
    private final View typeFalcView;
    private final View typeFamilyView;
    private Subscription subscription = new NoOpSubscription();
    private String loadedNodeId;


    public SearchResultTourView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_search_result_tour_item, this);
        imageView = findViewById(R.id.tour_image);
        // The ratio parameters and the default URL converter are set once, before any load.
        imageView.setRatio(0.5f, 1);
        imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
        bannerView = findViewById(R.id.tour_title);
        // The banner background color comes from a template key at construction, not from each
        // tour.
        CalvazaUi.calvazaUiApplier().setBackgroundColor(bannerView, "template.mobile2.tours.tiles.title.panel.color");
        titleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.tours.tiles.title.panel.title.text.style");
        typeVisuallyImpairedView = findViewById(R.id.type_visually_impaired);
        typeHearingImpairedView = findViewById(R.id.type_hearing_impaired);
        typeFalcView = findViewById(R.id.type_falc);
        typeFamilyView = findViewById(R.id.type_family);
    }

    @Override
    public void bind(Node node) {
        // loadedNodeId starts null, so the first bind always loads; binding the same id again
        // leaves everything as it is.
        if (!node.getNodeId().equals(loadedNodeId)) {
            loadedNodeId = node.getNodeId();
            // All badges are set to GONE and the image and banner are cleared, so a reused row
            // shows nothing from its previous tour until the new details arrive.
            imageView.resetState();
            bannerView.setText(null);
            typeVisuallyImpairedView.setVisibility(GONE);
            typeHearingImpairedView.setVisibility(GONE);
            typeFalcView.setVisibility(GONE);
            typeFamilyView.setVisibility(GONE);
            subscription.unsubscribe();
            // Errors go to NoOpAction. No scheduler is set, so the repository's threading decides
            // where this callback runs.
            subscription = tourRepository.observeTourDetail(node.getNodeId())
                    .subscribe(new Action1<TourDetail>() {
                        @Override
                        public void call(TourDetail tourDetail) {
                            Set<TargetedAudience> targetedAudiences = tourDetail.getTargetedAudiences();
                            int duration = tourDetail.getDuration();
                            // Only the first media URI is used; when there is none, load receives
                            // null.
                            AssetUri assetUri = CollectionUtils.firstItemOrNull(tourDetail.getMediaUris());
                            imageView.load(assetUri == null ? null : assetUri.getUri());
                            SpannableStringBuilder title = new SpannableStringBuilder();
                            // The banner text is built in three steps: the styled HTML-trimmed
                            // title, then reducingSuperscriptSpan on that text, then the duration
                            // appended with a size of 14 dp converted to pixels.
                            io.calvaza.app.utils.HtmlUtils.appendTo(title, HtmlUtils.htmlToTrimmedSpanned(tourDetail.getTitle()), titleStyle, IndentationLevel.TITLE);
                            io.calvaza.app.utils.HtmlUtils.reducingSuperscriptSpan(title);
                            io.calvaza.app.utils.HtmlUtils.appendDuration(title, duration, DimensionUtils.dpToPx(14));
                            bannerView.setText(title);
                            // Each badge is shown only if its audience is in the set, so an empty
                            // set leaves all four hidden; the set must be non-null because
                            // contains is called on it.
                            typeVisuallyImpairedView.setVisibility(targetedAudiences.contains(TargetedAudience.VISUALLY_IMPAIRED) ? VISIBLE : GONE);
                            typeHearingImpairedView.setVisibility(targetedAudiences.contains(TargetedAudience.HEARING_IMPAIRED) ? VISIBLE : GONE);
                            typeFalcView.setVisibility(targetedAudiences.contains(TargetedAudience.FALC) ? VISIBLE : GONE);
                            typeFamilyView.setVisibility(targetedAudiences.contains(TargetedAudience.FAMILY) ? VISIBLE : GONE);
                            bannerView.setVisibility(VISIBLE);
                        }
                    }, new NoOpAction());
        }
    }

}
