/*
 * Row view for an artist result. Given a node id, it loads a PersonItem from the relation
 * repository, formats the name and dates as styled spans, and shows them with an image. It caches
 * the last id it loaded, so rebinding the same id does nothing. It keeps one subscription at a
 * time and cancels the previous load whenever a new id arrives.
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
import io.calvaza.app.mvp.bean.aspects.PersonItem;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.views.images.FixedRatioUrlImageView;
import io.calvaza.app.views.search.bean.Node;
import io.calvaza.app.views.search.result.SearchResultView;
import io.calvaza.app.views.textview.IndentationLevel;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchResultArtistView extends RelativeLayout implements SearchResultView {

    private final RelationRepository relationRepository = TourRepositoryInjector.relationRepository();
    private final AppCompatTextView titleView;
    private final AppCompatTextView subtitleView;
    private final FixedRatioUrlImageView imageView;
    /**
     * Both text styles are looked up once from UI template keys at construction and reused for
     * every load.
     */
    private final TextStyle authorStyle;
    private final TextStyle creationDateStyle;
    private Subscription subscription = new NoOpSubscription();
    private String loadedPoiId;

    public SearchResultArtistView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_relation_contains_artwork, this);
        authorStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.relation.containsArtwork.author.text.style");
        creationDateStyle = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.tiles.relation.containsArtwork.date.text.style");
        imageView = findViewById(R.id.item_imageview);
        // The fixed ratio and the default URL converter are configured once; loadAndFit later
        // receives the image URL from each PersonItem.
        imageView.setRatio(1.3333334F, 0);
        imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
        titleView = findViewById(R.id.item_title_textview);
        subtitleView = findViewById(R.id.item_date_textview);
    }

    @Override
    public void bind(Node node) {
        // Only the node id is used; the node's type and title are ignored.
        bind(node.getNodeId());
    }

    private void bind(final String poiRef) {
        // loadedPoiId starts null, so the first bind always loads. A repeat bind with the same id
        // keeps the current content and the running load.
        if (!poiRef.equals(loadedPoiId)) {
            loadedPoiId = poiRef;
            // Clearing the image and texts before loading keeps a recycled row from showing the
            // previous artist while the new one arrives.
            imageView.resetState();
            titleView.setText(null);
            subtitleView.setText(null);
            // Cancelling the old subscription stops an earlier, slower request from writing into
            // the row after it was rebound to another id.
            subscription.unsubscribe();
            // The mapping to DataHolder is part of the chain that subscribeOn places on the io
            // scheduler; errors are passed to NoOpAction.
            subscription = relationRepository.observePersonItem(poiRef)
                    .map(new Func1<PersonItem, DataHolder>() {
                        @Override
                        public DataHolder call(PersonItem item) {
                            // Each emission builds fresh spans: the HTML-trimmed name is styled as
                            // a title with authorStyle, and the dates as a subtitle with
                            // creationDateStyle.
                            SpannableStringBuilder title = new SpannableStringBuilder();
                            SpannableStringBuilder subtitle = new SpannableStringBuilder();
                            io.calvaza.app.utils.HtmlUtils.appendTo(title, HtmlUtils.htmlToTrimmedSpanned(item.getName()), authorStyle, IndentationLevel.TITLE);
                            io.calvaza.app.utils.HtmlUtils.appendTo(subtitle, HtmlUtils.htmlToTrimmedSpanned(item.getDates()), creationDateStyle, IndentationLevel.SUBTITLE);
                            return new DataHolder(title, subtitle, item.getImageUrl());
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<DataHolder>() {
                        @Override
                        public void call(DataHolder dataHolder) {
                            titleView.setText(dataHolder.title);
                            subtitleView.setText(dataHolder.subtitle);
                            imageView.loadAndFit(dataHolder.imageUrl);
                        }
                    }, new NoOpAction());
        }
    }

    /**
     * Carries the formatted texts and the image URL from the mapping step to the subscriber.
     */
    private static class DataHolder {

        private final CharSequence title;
        private final CharSequence subtitle;
        private final String imageUrl;

        private DataHolder(CharSequence title, CharSequence subtitle, String imageUrl) {
            this.title = title;
            this.subtitle = subtitle;
            this.imageUrl = imageUrl;
        }
    }
}
