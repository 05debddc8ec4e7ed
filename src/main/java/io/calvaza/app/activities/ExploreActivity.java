/*
 * Search-filter screen. The text input starts from the repository's filter text and writes every
 * edit back to it. The filter list comes from the UI configuration and is shared by a pager and
 * its tab strip. While the screen is started, a receiver listens for filter-change broadcasts and
 * slides the explore button and its shadow in or out. The search button opens
 * ExploreResultActivity with the same tour id.
 */
package io.calvaza.app.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.search.Filter;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.constants.JsScreenName;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.repository.tour.SearchRepository;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.listeners.NoOpTextWatcher;
import io.calvaza.app.views.search.UiFilterTabView;
import io.calvaza.app.views.search.UiSearchPagerView;
import io.calvaza.app.views.textview.UiEditText;

import java.util.List;

public class ExploreActivity extends BaseActivity {

    /**
     * This is static, so it is resolved when the class loads and the application resources must
     * already be reachable then. It is the distance the button and shadow slide.
     */
    private static final float EXPLORE_BUTTON_HEIGHT =
            ApplicationInjector.resources().getDimension(R.dimen.explore_bar_height);

    private final SearchRepository searchRepository = TourRepositoryInjector.searchRepository();
    private final TextWatcher updatingFilterTextListener = new UpdatingFilterTextListener();
    private final BroadcastReceiver filtersChangedReceiver = new FiltersChangedReceiver();

    private UiEditText editText;
    private View exploreButton;
    private View exploreShadow;

    private List<Filter> filters;
    /**
     * Replaced on every state change; it is kept in a field so a running animation can be
     * cancelled.
     */
    private AnimatorSet animatorSet = new AnimatorSet();

    @NonNull
    @Override
    protected HeaderManager headerManager() {
        return HeaderManagerInjector.exploreHeaderManager();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore);

        exploreShadow = findViewById(R.id.explore_shadow);
        exploreButton = findViewById(R.id.explore_button);

        editText = findViewById(R.id.search_input);
        // The stored text is set before the listener is added, so restoring it doesn't write it
        // back to the repository.
        editText.setText(searchRepository.getFilterText());
        editText.addTextChangedListener(updatingFilterTextListener);

        filters = CalvazaUi.calvazaUiRetriever().getFilters("template.mobile2.search.screen.filters.entries");

        final UiFilterTabView filterTabView = findViewById(R.id.search_filter_tab_view);
        final UiSearchPagerView pagerView = findViewById(R.id.search_filter_pager_view);
        // The pager and the tab view are driven by the same filter list.
        pagerView.attachFilters(getSupportFragmentManager(), filterTabView, filters);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From Android 13 the receiver is registered as not exported, so only broadcasts from
        // inside the app reach it; older versions have no such flag.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(filtersChangedReceiver, new IntentFilter("io.calvaza.man.action.EXPLORE_FILTERS_HAS_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(filtersChangedReceiver, new IntentFilter("io.calvaza.man.action.EXPLORE_FILTERS_HAS_CHANGED"));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the registration in onStart, so broadcasts are only handled while the screen is
        // started.
        unregisterReceiver(filtersChangedReceiver);
    }

    public void onSearchClick(View view) {
        final Intent intent = new Intent(this, ExploreResultActivity.class);
        AndroidDataSerializer.serializeTourId(intent, AndroidDataSerializer.tourIdFrom(getIntent()));
        intent.setAction(JsScreenName.EXPLORE.androidAction());
        // Tells the result screen which exit animation to play when it closes.
        intent.putExtra("io.calvaza.app.EXTRA_OUT_ANIMATION", R.anim.sliding_bottom_out);
        // The result screen slides in from the bottom while this screen stays in place.
        startActivity(intent,
                ActivityOptions.makeCustomAnimation(this, R.anim.sliding_bottom_in, R.anim.no_op).toBundle());
    }

    private class UpdatingFilterTextListener extends NoOpTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The whole current text is written back on each change, not just the changed range.
            searchRepository.setFilterText(editText.getText().toString());
        }
    }

    private class FiltersChangedReceiver extends BroadcastReceiver {

        /**
         * The last applied state. Only a change starts an animation, so a first broadcast carrying
         * false does nothing.
         */
        private boolean isEnabled = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without this extra counts as disabled.
            final boolean newIsEnabled = intent.getBooleanExtra("io.calvaza.man.extra.IS_SEARCH_ENABLED", false);
            if (isEnabled != newIsEnabled) {
                isEnabled = newIsEnabled;
                // The previous animation is cancelled first, so two sets never animate the same
                // properties at once.
                animatorSet.cancel();
                animatorSet = new AnimatorSet().setDuration(250);
                // When enabled, the button returns to 0 and the shadow moves up by the bar height.
                // When disabled, the button drops by the bar height and the shadow returns to 0.
                // With a 56-unit bar, disabling puts the button at +56 and the shadow at 0.
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(exploreButton, "translationY", isEnabled ? 0 : EXPLORE_BUTTON_HEIGHT),
                        ObjectAnimator.ofFloat(exploreShadow, "translationY", isEnabled ? -EXPLORE_BUTTON_HEIGHT : 0)
                );
                animatorSet.start();
            }
        }
    }
}
