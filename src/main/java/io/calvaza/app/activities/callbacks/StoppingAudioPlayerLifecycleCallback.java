/*
 * Stops the main audio player service as the user moves between screens, except when returning to
 * the same tour or POI detail or opening a media or reader screen. The last tour id and POI id
 * seen on detail screens are remembered so a detail screen for the same item keeps playback
 * running.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import io.calvaza.android.player.audio.PlayerServiceBridge;
import io.calvaza.app.activities.AudioDescriptionPoiDetailActivity;
import io.calvaza.app.activities.MediaActivity;
import io.calvaza.app.activities.PoiDetailActivity;
import io.calvaza.app.activities.ReaderActivity;
import io.calvaza.app.activities.TourDetailActivity;
import io.calvaza.app.services.audio.MainAudioPlayerService;
import io.calvaza.app.utils.AndroidDataSerializer;

public class StoppingAudioPlayerLifecycleCallback extends NoOpActivityLifecycleCallback {

    private final Context context;

    private String lastLoadedPoiId;
    private String lastLoadedTourId;

    public StoppingAudioPlayerLifecycleCallback(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (activity instanceof TourDetailActivity) {
            lastLoadedTourId = stopAudioPlayerIfDifferent(AndroidDataSerializer.tourIdFrom(activity.getIntent()), lastLoadedTourId);
        } else if (activity instanceof PoiDetailActivity || activity instanceof AudioDescriptionPoiDetailActivity) {
            lastLoadedPoiId = stopAudioPlayerIfDifferent(AndroidDataSerializer.poiIdFrom(activity.getIntent()), lastLoadedPoiId);
        } else if (!(activity instanceof MediaActivity) && !(activity instanceof ReaderActivity)) {
            stopAudioPlayer();
        }
    }

    /**
     * Returns the new id for the caller to store. Example: with last "p1", a new "p1" keeps
     * playing, while a new "p2" or a null id stops the player and becomes the last id.
     */
    private String stopAudioPlayerIfDifferent(String newPoiId, String lastPoiId) {
        if (newPoiId != null && newPoiId.equals(lastPoiId)) {
            return newPoiId;
        } else {
            stopAudioPlayer();
            return newPoiId;
        }
    }

    /**
     * Also forgets the last POI id, so after a stop from the tour branch or a non-detail screen,
     * the next POI detail start stops again even for the POI last shown.
     */
    private void stopAudioPlayer() {
        lastLoadedPoiId = null;
        PlayerServiceBridge.stop(context, MainAudioPlayerService.class);
    }

}
