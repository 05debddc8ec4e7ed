/*
 * Plays a sound resource each time a notification is shown, ignoring the tour id and parameters;
 * the player is built once in the constructor and reused for every call.
 */
package io.calvaza.app.views.notification.toaster;

import android.content.Context;
import android.media.MediaPlayer;

import io.calvaza.android.rulesengine.engine.model.NotificationParams;

public class BeepingToaster implements Toaster {
    private final MediaPlayer mediaPlayer;

    public BeepingToaster(final Context context, final int soundRes) {
        mediaPlayer = MediaPlayer.create(context, soundRes);
    }

    @Override
    public void show(final String tourId, final NotificationParams params) {
        mediaPlayer.start();
    }
}
