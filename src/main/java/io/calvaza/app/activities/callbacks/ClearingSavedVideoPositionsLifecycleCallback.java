package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.calvaza.android.player.video.repository.PositionRepository;
import io.calvaza.app.activities.SplashActivity;

/**
 * Video positions last one run of the app: they are cleared when the splash screen is created.
 */
public class ClearingSavedVideoPositionsLifecycleCallback extends NoOpActivityLifecycleCallback {

    private final PositionRepository positionRepository;

    public ClearingSavedVideoPositionsLifecycleCallback(PositionRepository positionRepository) {
        this.positionRepository = positionRepository;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (activity instanceof SplashActivity) {
            positionRepository.clearAll();
        }
    }
}
