/*
 * Runs a search for the tour id in the intent and shows a count title and a result list. A failed
 * search is swapped for a result built with no fields set, so the subscriber runs on both paths
 * and hides the progress indicator. The subscription is kept in a field and dropped in onDestroy.
 * Tapping a result either opens a detail screen or sends a tour-selection event to the rules
 * engine, depending on the node type.
 */
package io.calvaza.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.constants.JsScreenName;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.search.SearchEngineInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.search.SearchResult;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.search.SearchEngine;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.search.bean.Node;
import io.calvaza.app.views.search.result.SearchResultRecyclerView;

import rx.Single;
import rx.Subscription;
import rx.functions.Action1;

public class ExploreResultActivity extends BaseActivity implements OnItemSelectedListener<Node> {

    private final SearchEngine searchEngine = SearchEngineInjector.searchEngine();
    private RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();
    /**
     * It starts as a no-op, so onDestroy always has something to unsubscribe.
     */
    private Subscription searchSubscription = new NoOpSubscription();


    @NonNull
    @Override
    protected HeaderManager headerManager() {
        return HeaderManagerInjector.exploreResultHeaderManager();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_result);

        final View indicatorView = findViewById(R.id.explore_result_progress_indicator);
        final AppCompatTextView resultTextView = findViewById(R.id.explore_result_title);
        // The three title templates come from the UI configuration, and any of them may be null.
        final String MULTIPLE_RESULT_FORMAT_STR = CalvazaUi.calvazaUiRetriever().getText("template.mobile2.search.result.screen.title.text.content");
        final String SINGLE_RESULT_FORMAT_STR = CalvazaUi.calvazaUiRetriever().getText("template.mobile2.search.result.screen.title.single.text.content");
        final String NO_RESULT_FORMAT_STR = CalvazaUi.calvazaUiRetriever().getText("template.mobile2.search.result.screen.title.empty.text.content");
        final SearchResultRecyclerView recyclerView = findViewById(R.id.explore_result_recyclerView);

        recyclerView.setOnItemSelectedListener(this);
        searchSubscription = searchEngine.search(AndroidDataSerializer.tourIdFrom(getIntent()))
                .onErrorResumeNext(Single.just(SearchResult.Builder.searchResult().build()))
                .subscribe(new Action1<SearchResult>() {
                    @Override
                    public void call(SearchResult response) {
                        indicatorView.setVisibility(View.GONE);
                        final int resultCount = response.count();
                        String resultLabel = MULTIPLE_RESULT_FORMAT_STR;
                        // 1 picks the single label, 0 the empty label, and any other count the
                        // multiple label, e.g. 12 uses the multiple one.
                        if (resultCount == 1) {
                            resultLabel = SINGLE_RESULT_FORMAT_STR;
                        } else if (resultCount == 0) {
                            resultLabel = NO_RESULT_FORMAT_STR;
                        }
                        // The count is the only format argument, so a template like "%d results"
                        // with 12 gives "12 results".
                        String resultTitle = String.format(nullSafeFormat(resultLabel), resultCount);
                        resultTextView.setText(resultTitle);
                        recyclerView.setResults(response);
                    }
                });
    }

    /**
     * Maps a missing template to "", because String.format throws on a null format string.
     */
    private String nullSafeFormat(@Nullable String in) {
        return in == null ? "" : in;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the callback from touching this screen's views after it is
        // destroyed.
        searchSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onItemSelected(View view, Node item, int position) {
        // Types 1, 3 and 4 open the detail screen, type 2 selects a tour
        switch (item.getType()) {
            case 1:
                // The node id goes in as the poi id, together with the current tour id and the
                // explore action.
                final Intent intent = new Intent(this, PoiDetailActivity.class);
                AndroidDataSerializer.serializePoiId(intent, item.getNodeId());
                AndroidDataSerializer.serializeTourId(intent, AndroidDataSerializer.tourIdFrom(getIntent()));
                intent.setAction(JsScreenName.EXPLORE.androidAction());
                startActivity(intent);
                break;
            case 2:
                // This stays on the current screen and only hands the event to the rules engine.
                rulesEngine.send(TourEventFactory.selectTourEvent(item.getNodeId()));
                break;
            case 3:
            // Any other type matches no case, so tapping it does nothing.
            case 4:
                final Intent itemIntent = new Intent(this, PoiDetailActivity.class);
                AndroidDataSerializer.serializePoiId(itemIntent, item.getNodeId());
                AndroidDataSerializer.serializeTourId(itemIntent, AndroidDataSerializer.tourIdFrom(getIntent()));
                itemIntent.setAction(JsScreenName.EXPLORE.androidAction());
                startActivity(itemIntent);
                break;
        }
    }
}
