/*
 * Shows a grid of tours and turns a tap on one into analytics tracking and a rules-engine event.
 * onCreate lays the screen out edge to edge, then builds a TourListPresenter over the tour
 * repository with a tag read from the launching intent. The presenter delivers tours through
 * displayItems, which keeps them in tourItems and hands converted grid items to the grid view.
 * onItemSelected maps the tapped position back into tourItems. The presenter is started in
 * onCreate and stopped in onDestroy.
 */
package io.calvaza.app.activities;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory;
import io.calvaza.app.R;
import io.calvaza.app.converters.data.TourListItemToTourIdArrayConverter;
import io.calvaza.app.converters.ui.ListTourListItemToListGridItemConverter;
import io.calvaza.app.injectors.StatisticsInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.models.home.CalvazaGridItem;
import io.calvaza.app.mvp.bean.TourListItem;
import io.calvaza.app.mvp.presenters.tour.TourListPresenter;
import io.calvaza.app.mvp.views.TourListView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.home.CalvazaGridView;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class TourListActivity extends BaseActivity implements TourListView, OnItemSelectedListener<CalvazaGridItem> {

    private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();

    /**
     * Kept in the same order as the items given to the grid, because onItemSelected reads it by
     * grid position.
     */
    private final List<TourListItem> tourItems = new ArrayList<>();
    private Converter<List<TourListItem>, List<CalvazaGridItem>> tourListItemToGridItemConverter = new ListTourListItemToListGridItemConverter();
    private Converter<List<TourListItem>, String[]> tourListItemToTourIdArrayConverter = new TourListItemToTourIdArrayConverter();
    private TourListPresenter presenter;

    private CalvazaGridView gridView;

    @Override
    protected HeaderManager headerManager() {
        return HeaderManagerInjector.tourListHeaderManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tour_list);

        // With decor no longer fitting system windows, the content draws under the system bars, so
        // the listener below pads the root view's bottom by the system-bar inset to keep the grid
        // clear of the bottom bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        StatisticsInjector.analyticsManager().trackScreen("tour.list");

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.tour_list_root_view), (v, windowInsets) -> {
            int top = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
            v.setPadding(0, 0, 0, windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
            return windowInsets;
        });

        // The grid is found and wired before the presenter starts, since displayItems, which the
        // presenter calls, writes to gridView.
        gridView = findViewById(R.id.tour_list_grid);
        gridView.setOnItemSelectedListener(this);

        presenter = new TourListPresenter(this, TourRepositoryInjector.tourRepository(),
                AndroidDataSerializer.tagFrom(getIntent()));
        presenter.startPresenting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.stopPresenting();
    }

    @Override
    public void displayItems(List<TourListItem> items) {
        // Replaces rather than appends, so a second delivery leaves only the new tours.
        tourItems.clear();
        tourItems.addAll(items);
        gridView.setItems(tourListItemToGridItemConverter.convert(items));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onItemSelected(View view, CalvazaGridItem item, int position) {
        // Example: tapping position 2 tracks the title of tourItems.get(2) and sends a select
        // event carrying that tour's id.
        StatisticsInjector.analyticsManager().trackNavigationByValue(tourItems.get(position).getTitle());

        rulesEngine.send(TourEventFactory.selectTourEvent(tourItems.get(position).getId()));
    }

}
