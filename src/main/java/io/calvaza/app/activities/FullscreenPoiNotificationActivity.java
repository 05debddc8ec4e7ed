/*
 * A full-screen notice that closes itself after eight seconds unless the user acts first. A
 * progress bar counts down from full to empty over the same span, and the end of that animation
 * finishes the activity. Open starts the audio-description detail screen for the tour and poi ids
 * in this intent, then finishes.
 */
package io.calvaza.app.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import io.calvaza.android.utils.views.animators.NoOpAnimatorListener;
import io.calvaza.app.R;
import io.calvaza.app.utils.AndroidDataSerializer;

import java.util.concurrent.TimeUnit;

public class FullscreenPoiNotificationActivity extends BaseActivity {

    /**
     * 8000 ms. It is also the bar's maximum, so progress is counted in milliseconds and the int
     * casts lose nothing.
     */
    private static final long CLOSE_DELAY = TimeUnit.SECONDS.toMillis(8L);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_poi_notification);

        final ProgressBar progressBar = findViewById(R.id.notification_close_delay);
        progressBar.setMax((int) CLOSE_DELAY);
        progressBar.setProgress((int) CLOSE_DELAY);

        // Animates progress linearly from 8000 down to 0, so two seconds in the bar reads 6000.
        final ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", 0);
        animator.setDuration(CLOSE_DELAY);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new NoOpAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
        animator.start();
    }

    public void onCloseClick(View view) {
        finish();
    }

    public void onOpenClick(View view) {
        final Intent intent = new Intent(this, AudioDescriptionPoiDetailActivity.class);
        AndroidDataSerializer.serializeTourId(intent, AndroidDataSerializer.tourIdFrom(getIntent()));
        AndroidDataSerializer.serializePoiId(intent, AndroidDataSerializer.poiIdFrom(getIntent()));
        startActivity(intent);
        // The activity finishes after starting the detail screen, so going back skips this notice.
        finish();
    }

}
