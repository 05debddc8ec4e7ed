/*
 * Builds the check rows once in onCreate, one per configuration manager that isn't enabled and
 * whose key has no row yet. Every existing row refreshes its own state on each resume and after
 * each permission result. The resume button launches the intent passed in by the caller and closes
 * this screen.
 */
package io.calvaza.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.calvaza.app.R;
import io.calvaza.app.injectors.managers.ConfigurationManagerInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.managers.ConfigurationManager;
import io.calvaza.app.views.configuration.ConfigurationCheckView;
import io.calvaza.app.views.drawer.HeaderManager;

import java.util.List;

/**
 * Shows one check row per disabled configuration manager. Resume continues to the intent passed
 * under EXTRA_NEXT_INTENT.
 */
public class GpsCheckListActivity extends BaseActivity {

    /**
     * Callers must store a Parcelable Intent here; onResumeClick launches it exactly as stored.
     */
    public static final String EXTRA_NEXT_INTENT = "io.calvaza.man.extras.NEXT_INTENT";

    /**
     * Fetched during construction with this activity as context, before onCreate runs.
     */
    private final List<ConfigurationManager> managers = ConfigurationManagerInjector.configurationManagers(this);

    private ViewGroup checkWrapper;

    @NonNull
    @Override
    protected HeaderManager headerManager() {
        return HeaderManagerInjector.gpsCheckHeaderManager();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_check_list);
        checkWrapper = findViewById(R.id.check_wrapper);

        for (ConfigurationManager manager : managers) {
            // Rows are tagged by key, so a key that already has a row is skipped and duplicate
            // keys get one row. Enabled managers get no row.
            if (checkWrapper.findViewWithTag(manager.key()) == null) {
                if (!manager.isEnabled()) {
                    final ConfigurationCheckView checkView = new ConfigurationCheckView(this, manager);
                    checkView.setTag(manager.key());
                    checkWrapper.addView(checkView);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A permission answer can change a manager's state, so the rows are refreshed right away.
        updateCheckList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCheckList();
    }

    private void updateCheckList() {
        for (ConfigurationManager configurationManager : managers) {
            // Managers that were already enabled in onCreate have no row. The lookup then returns
            // null and they are skipped; they never get a row later.
            final View view = checkWrapper.findViewWithTag(configurationManager.key());
            if(view instanceof ConfigurationCheckView) {
                ((ConfigurationCheckView) view).updateState();
            }
        }
    }

    public void onResumeClick(View view) {
        // The screen finishes after launching the next intent, so going back skips this list.
        startActivity((Intent) getIntent().getParcelableExtra(EXTRA_NEXT_INTENT));
        finish();
    }
}
