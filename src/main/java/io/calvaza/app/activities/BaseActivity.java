/*
 * Base activity that ties each screen to the navigation stack it was opened for. While the
 * activity exists, a receiver listens for the queue-identifier-changed broadcast. Any screen other
 * than the home screen finishes itself when the current stack identifier no longer matches the one
 * in its intent. Layouts are wrapped by a header manager that subclasses can replace. Closing
 * applies an exit animation taken from an intent extra.
 */
package io.calvaza.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import io.calvaza.app.injectors.system.NavigationQueueRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.repository.rulesengine.NavigationStackRepository;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;

public class BaseActivity extends AppCompatActivity {

    public static final String EXTRA_OUT_ANIMATION = "io.calvaza.app.EXTRA_OUT_ANIMATION";

    private final BroadcastReceiver loadTourReceiver = new BroadcastReceiver() {

        private final NavigationStackRepository navigationStackRepository = NavigationQueueRepositoryInjector.navigationQueueRepository();

        @Override
        public void onReceive(Context context, Intent intent) {
            // The home screen is never closed by this broadcast.
            if (!(BaseActivity.this instanceof HomeActivity)) {
                // The comparison uses the stack identifier carried in the intent that started this
                // activity. If it differs from the repository's current identifier, the screen
                // belongs to an old stack and is closed.
                if (!navigationStackRepository.currentStackIdentifier().equals(AndroidDataSerializer.stackIdentifierFrom(getIntent()))) {

                    BaseActivity.this.finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered as not exported, so only this app's broadcast
            // of the action reaches it.
            registerReceiver(loadTourReceiver, new IntentFilter("io.calvaza.app.action.QUEUE_IDENTIFIER_CHANGED"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loadTourReceiver, new IntentFilter("io.calvaza.app.action.QUEUE_IDENTIFIER_CHANGED"));
        }
    }

    @Override
    protected void onDestroy() {

        // Unregistered before super.onDestroy to match the registration made in onCreate.
        unregisterReceiver(loadTourReceiver);

        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResId) {
        // Every layout passes through the header manager. Subclasses choose the header by
        // overriding headerManager(), and the default adds none.
        setContentView(headerManager().contentView(this, layoutResId));
    }

    protected HeaderManager headerManager() {
        return HeaderManagerInjector.noHeaderManager();
    }

    @Override
    public void finish() {
        super.finish();

        prepareOutTransition();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        prepareOutTransition();
    }

    private void prepareOutTransition() {

        int outAnimationResId = getOutAnimation();

        if (outAnimationResId != 0) {
            // An enter animation of 0 means no incoming animation, and an exit value of 0 leaves
            // the system default in place.
            overridePendingTransition(0, outAnimationResId);
        }
    }

    /**
     * @return animation identifier to start when calling {@link BaseActivity#finish()} or {@link BaseActivity#onBackPressed()}
     */
    protected int getOutAnimation() {
        // Returns 0 when the intent has no EXTRA_OUT_ANIMATION, and prepareOutTransition then
        // skips the override.
        return getIntent().getIntExtra(EXTRA_OUT_ANIMATION, 0);
    }
}
