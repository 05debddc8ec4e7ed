/*
 * Builds an activity's content view, optionally wrapping the screen layout in a header-and-drawer
 * shell described by a HeaderConfiguration. contentView() inflates either the overlay or the
 * normal wrapper layout. createViewContainer then sets colours, images and title, wires both
 * header buttons and adjusts for the status bar, before the screen layout goes into content_frame.
 * When the left button is a menu, the drawer's entries, settings and social links send link events
 * to the rules engine and then close the drawer. The returned view is not added to
 * android.R.id.content here.
 */
package io.calvaza.app.views.drawer;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.activities.BaseActivity;
import io.calvaza.app.activities.NotificationActivity;
import io.calvaza.app.android.status.StatusBarManager;
import io.calvaza.app.injectors.KioskInjector;
import io.calvaza.app.injectors.StatisticsInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.system.StatusBarManagerInjector;
import io.calvaza.app.mvp.configurations.views.HeaderConfiguration;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.listeners.NoOpOnClickListener;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.menu.CalvazaMenuView;

public class HeaderManager {

    private final StatusBarManager statusBarManager = StatusBarManagerInjector.statusBarManager();

    private final HeaderConfiguration configuration;

    public HeaderManager(HeaderConfiguration headerConfiguration) {
        this.configuration = headerConfiguration;
    }

    /**
     * android.R.id.content serves only as the parent for layout params during inflation; nothing
     * is attached to it.
     */
    public View contentView(BaseActivity activity, int layoutResId) {
        LayoutInflater inflater = activity.getLayoutInflater();
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        if(configuration.withHeader()) {
            View headerView = createViewContainer(inflater,contentView, activity);
            ViewGroup contentFrame = headerView.findViewById(R.id.content_frame);
            // In overlay mode the screen layout is inserted at index 0 of content_frame, so it is
            // drawn beneath any children the wrapper already has there. Otherwise it is appended
            // as the last child.
            if(configuration.isOverlay()) {
                contentFrame.addView(inflater.inflate(layoutResId, contentFrame, false), 0);
                return headerView;
            } else {
                inflater.inflate(layoutResId, contentFrame);
                return headerView;
            }
        }
        // Without a header the screen layout is returned as is, unattached.
        return inflater.inflate(layoutResId, contentView, false);
    }

    private View createViewContainer(LayoutInflater inflater, ViewGroup parent, BaseActivity activity) {
        // The wrapper is inflated against the content view for its layout params but is not
        // attached. The init steps that follow all work on this unattached tree.
        View headerView = inflater.inflate(wrapperLayout(), parent, false);
        initGlobal(headerView);
        initLeftButton(activity, headerView);
        initRightButton(activity, headerView);
        initStatusBar(activity, headerView);
        return headerView;
    }

    private void initStatusBar(BaseActivity activity, View headerView) {
        if(configuration.withHeader()){
            // In overlay mode the header is pushed down by a fixed margin equal to the status bar
            // height. Otherwise the window draws behind the system bars and the header pads itself
            // by the current top inset whenever insets are applied.
            if(configuration.isOverlay()) {
                View header = headerView.findViewById(R.id.header);
                // The cast requires the header's parent in the overlay layout to be a
                // RelativeLayout; any other parent throws ClassCastException.
                RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) header.getLayoutParams();
                headerParams.topMargin = statusBarManager.getHeight();
            } else {
                Window window = activity.getWindow();
                WindowCompat.setDecorFitsSystemWindows(window, false);
                ViewCompat.setOnApplyWindowInsetsListener(headerView.findViewById(R.id.header), (view, windowInsets) -> {
                // Pad the header below the system bars.
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(0,insets.top,0,0);
                // The insets are returned unconsumed, so other views still receive them.
                return windowInsets;
            });
            }
            // Runs in both modes and tells the status bar manager whether content lies beneath it
            // and which colour to use.
            statusBarManager.setOverlay(activity, configuration.isOverlay());
            statusBarManager.setColor(activity, configuration.statusBarColor());
        }
    }

    private void initRightButton(BaseActivity activity, View view) {
        UrlImageView headerRightButton = view.findViewById(R.id.header_right_button);
        // The icon is loaded whatever the type, even if the button is then hidden.
        headerRightButton.dryLoad(configuration.rightButtonIconUri());
        switch (configuration.rightButtonType()) {
            case NONE:
                headerRightButton.setVisibility(View.GONE);
                break;
            // Only NOTIFICATION adds a listener, and it opens NotificationActivity. Any other type
            // leaves the visibility from the layout and adds no listener.
            case NOTIFICATION:
                headerRightButton.setVisibility(View.VISIBLE);
                headerRightButton.setOnClickListener(new OnNotificationButtonClickListener(activity));
            default:
                break;
        }
    }

    private int wrapperLayout() {
        if(configuration.isOverlay()) {
            return R.layout.activity_with_overlay_header;
        } else {
            return R.layout.activity_with_header;
        }
    }

    private void initGlobal(View rootView) {
        rootView.findViewById(R.id.header).setBackgroundColor(configuration.backgroundColor());
        ((UrlImageView)rootView.findViewById(R.id.header_background)).dryLoad(configuration.backgroundUri());
        ((UrlImageView)rootView.findViewById(R.id.header_logo)).dryLoad(configuration.logoUri());
        ((AppCompatTextView)rootView.findViewById(R.id.header_title)).setText(configuration.title());
        // In overlay mode the drawer panel is padded by the status bar height so its content
        // starts below the bar.
        if(configuration.isOverlay()) {
            View drawer = rootView.findViewById(R.id.left_drawer);
            drawer.setPadding(0, statusBarManager.getHeight(),0,0);
        }
    }

    private void initLeftButton(BaseActivity activity, View headerView) {
        UrlImageView headerLeftButton = headerView.findViewById(R.id.header_left_button);
        headerLeftButton.dryLoad(configuration.leftButtonIconUri());
        DrawerLayout drawerLayout = headerView.findViewById(R.id.drawer_layout);
        // Locked closed by default so the drawer cannot be swiped open. Only the MENU case unlocks
        // it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        switch (configuration.leftButtonType()) {
            case NONE:
                headerLeftButton.setVisibility(View.GONE);
                break;
            case MENU:
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                View menuLogo = headerView.findViewById(R.id.menu_logo);
                menuLogo.setOnClickListener(new OnMenuLogoClickListener());
                View menuDrawer = headerView.findViewById(R.id.left_drawer);
                // Setting a listener makes the panel clickable, so taps on its empty areas are
                // consumed instead of reaching the views behind it.
                menuDrawer.setOnClickListener(new NoOpOnClickListener());
                headerLeftButton.setOnClickListener(new OnMenuButtonClickListener(drawerLayout));
                View menuCloseButton = headerView.findViewById(R.id.menu_close_button);
                menuCloseButton.setOnClickListener(new OnMenuCloseClickListener(drawerLayout));
                View menuSettingsButton = headerView.findViewById(R.id.menu_settings_button);
                menuSettingsButton.setOnClickListener(new OnLinkClickListener(drawerLayout, "template.mobile2.menu.settings.link"));

                CalvazaMenuView menuEntries = headerView.findViewById(R.id.menu_entries);

                menuEntries.setOnMenuEntrySelected(new OnMenuEntrySelectedListener(drawerLayout));

                // In lock task mode the whole social row is hidden, and its buttons get no
                // listeners.
                if(KioskInjector.isLockTaskMode()) {
                    headerView.findViewById(R.id.menu_social).setVisibility(View.GONE);
                } else {
                    View menuFacebookButton = headerView.findViewById(R.id.social_facebook);
                    menuFacebookButton.setOnClickListener(new OnLinkClickListener(drawerLayout, "template.mobile2.menu.screen.social.facebook.link"));
                    View menuTwitterButton = headerView.findViewById(R.id.social_twitter);
                    menuTwitterButton.setOnClickListener(new OnLinkClickListener(drawerLayout, "template.mobile2.menu.screen.social.twitter.link"));
                    View menuInstagramButton = headerView.findViewById(R.id.social_instagram);
                    menuInstagramButton.setOnClickListener(new OnLinkClickListener(drawerLayout, "template.mobile2.menu.screen.social.instagram.link"));
                    View menuWwwButton =headerView.findViewById(R.id.social_www);
                    menuWwwButton.setOnClickListener(new OnLinkClickListener(drawerLayout, "template.mobile2.menu.screen.social.www.link"));
                }
                break;
            case BACK:
                // The button stays visible, and a tap finishes the activity.
                headerLeftButton.setOnClickListener(new OnBackButtonClickListener(activity));
                break;
            default:
                break;
        }
    }

    /**
     * Ends the current activity directly rather than going through back navigation.
     */
    private static class OnBackButtonClickListener implements View.OnClickListener {
        private final BaseActivity activity;

        public OnBackButtonClickListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    private static class OnNotificationButtonClickListener implements View.OnClickListener {
        private final BaseActivity activity;

        public OnNotificationButtonClickListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent notificationIntent = new Intent(this.activity, NotificationActivity.class);
            activity.startActivity(notificationIntent);
        }
    }

    private static class OnMenuLogoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            StatisticsInjector.analyticsManager().trackNavigation("menu");
            RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent("calvaza://local/home"));
        }
    }

    private static class OnMenuButtonClickListener implements View.OnClickListener {
        private final DrawerLayout drawerLayout;


        public OnMenuButtonClickListener(DrawerLayout drawerLayout) {
            this.drawerLayout = drawerLayout;
        }

        @Override
        public void onClick(View v) {
            // Gravity.LEFT selects the drawer attached to the left edge.
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    private static class OnMenuCloseClickListener implements View.OnClickListener {
        private final DrawerLayout drawerLayout;

        public OnMenuCloseClickListener(DrawerLayout drawerLayout) {
            this.drawerLayout = drawerLayout;
        }

        @Override
        public void onClick(View v) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * The link text is resolved once, when the listener is created. A later change to that text is
     * picked up only when the header is built again.
     */
    private static class OnLinkClickListener implements View.OnClickListener {
        private final DrawerLayout drawerLayout;
        private final String key;
        private final String link;

        public OnLinkClickListener(DrawerLayout drawerLayout, String key) {
            this.drawerLayout = drawerLayout;
            this.key = key;
            this.link = CalvazaUi.calvazaUiRetriever().getText(key);
        }

        @Override
        public void onClick(View v) {
            // Only the settings key is tracked, and it is recorded as a "menu.language"
            // navigation.
            if(key.equals("template.mobile2.menu.settings.link")) {
                StatisticsInjector.analyticsManager().trackNavigation("menu.language");
            }

            // The link event is sent before the drawer is closed.
            RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent(link));
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * Menu entries deliver their link as the selected item. The view and position arguments are
     * not used.
     */
    private static class OnMenuEntrySelectedListener implements OnItemSelectedListener<String> {

        private final DrawerLayout drawerLayout;

        public OnMenuEntrySelectedListener(DrawerLayout drawerLayout) {
            this.drawerLayout = drawerLayout;
        }

        @Override
        public void onItemSelected(@Nullable View view, String selectedLink, int position) {
            RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent(selectedLink));
            drawerLayout.closeDrawer(Gravity.LEFT);
        }

    }


}
