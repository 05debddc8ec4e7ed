/*
 * Sets up the home screen: the layout draws edge to edge, and the root view is padded by the
 * system bar insets. Calendar selections open CalendarItemActivity with the chosen item. Home grid
 * items load from the repository into the grid. Footer taps and link-item taps record a navigation
 * statistic first, then send a select-link event to the rules engine. The footer link text comes
 * from UI text keys; a grid item supplies its own link.
 */
package io.calvaza.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.injectors.StatisticsInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.home.HomeItemRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.models.home.CalvazaGridItem;
import io.calvaza.app.models.home.items.CalvazaLinkGridItem;
import io.calvaza.app.mvp.bean.calendar.CalendarItem;
import io.calvaza.app.views.calendar.CalendarPager;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.home.CalvazaGridView;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.List;

import rx.functions.Action1;

public class HomeActivity extends BaseActivity {

    private static final String TAG = "HomeActivity";

    private CalvazaGridView calvazaGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        // Turning off system-window fitting lets content draw behind the status and navigation
        // bars, which is why the insets listener below pads the root view itself.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        StatisticsInjector.analyticsManager().trackScreen("home");

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.home_view), (v, windowInsets) -> {
            // Only top and bottom get the system bar insets; left and right padding are forced to
            // zero.
            v.setPadding(0, windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top, 0, windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
            // The insets are returned unconsumed, so child views still receive them.
            return windowInsets;
        });

        ((CalendarPager) findViewById(R.id.calendar_pager)).setItemSelectedListener(new OnCalendarItemSelected());

        calvazaGridView = ((CalvazaGridView) findViewById(R.id.home_grid));
        calvazaGridView.setOnItemSelectedListener(new OnHomeItemSelected());

        // toList gathers every emitted item into one list, so the grid is filled once, when the
        // source completes; on error nothing is set and the failure is only logged.
        HomeItemRepositoryInjector.homeItemRepository().getItems()
                .toList()
                .subscribe(new Action1<List<CalvazaGridItem>>() {
                    @Override
                    public void call(List<CalvazaGridItem> items) {
                        calvazaGridView.setItems(items);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.i(TAG, "Error retrieving home items", throwable);
                    }
                });
    }

    @Override
    protected HeaderManager headerManager() {
        return HeaderManagerInjector.homeHeaderManager();
    }

    /**
     * Each footer handler tracks a fixed navigation key, then sends a select-link event whose link
     * is the text configured under the matching template key.
     */
    public void onPracticalClick(View view) {
        StatisticsInjector.analyticsManager().trackNavigation("home.footer.practical");
        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent(CalvazaUi.calvazaUiRetriever().getText("template.mobile2.home.footer.practical.link")));
    }

    public void onNumberClick(View view) {
        StatisticsInjector.analyticsManager().trackNavigation("home.footer.number");
        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent(CalvazaUi.calvazaUiRetriever().getText("template.mobile2.home.footer.number.link")));
    }

    public void onConnectClick(View view) {
        StatisticsInjector.analyticsManager().trackNavigation("home.footer.connect");
        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent(CalvazaUi.calvazaUiRetriever().getText("template.mobile2.home.footer.connect.link")));
    }

    private class OnCalendarItemSelected implements OnItemSelectedListener<CalendarItem> {

        @Override
        public void onItemSelected(View view, CalendarItem item, int position) {
            // The selected item travels as an extra under this key, so the receiving activity must
            // read the same key.
            startActivity(new Intent(HomeActivity.this, CalendarItemActivity.class)
                    .putExtra("io.calvaza.app.extra.CALENDAR_ITEM", item));
        }

    }

    private class OnHomeItemSelected implements OnItemSelectedListener<CalvazaGridItem> {

        @Override
        public void onItemSelected(View view, CalvazaGridItem item, int position) {
            // Only link items react; any other grid item type is ignored.
            if (item instanceof CalvazaLinkGridItem) {
                String link = ((CalvazaLinkGridItem) item).getLink();
                // The analytics key is read from the metadata entries array at the same position
                // as the tapped grid item, so grid order must match that array; an out-of-range
                // position or a missing key throws here.
                String analyticsNavigation = CalvazaUi.jsonMetadata()
                        .getRawValue("template.mobile2.home.list.entries").getAsJsonArray()
                        .get(position)
                        .getAsJsonObject()
                        .get("analytics.navigation")
                        .getAsString();
                StatisticsInjector.analyticsManager().trackNavigationByValue(analyticsNavigation);
                RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent(link));
            }
        }

    }

}
