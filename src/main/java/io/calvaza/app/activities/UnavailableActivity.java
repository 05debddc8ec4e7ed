/*
 * Shows the unavailable layout under the header manager supplied by the injector, adding nothing
 * beyond inflating that layout on creation.
 */
package io.calvaza.app.activities;

import android.os.Bundle;

import io.calvaza.app.R;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.views.drawer.HeaderManager;

public class UnavailableActivity extends BaseActivity {

    @Override
    protected HeaderManager headerManager() {
        return HeaderManagerInjector.unavailableHeaderManager();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unavailable);
    }

}
