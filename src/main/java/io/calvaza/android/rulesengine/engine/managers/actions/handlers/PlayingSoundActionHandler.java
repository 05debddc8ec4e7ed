/*
 * On PLAY_SOUND it takes a MediaPlayer from the provider, sets a completion listener and starts
 * playback. Other actions are ignored, and args are never read.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.media.MediaPlayer;

import io.calvaza.android.common.Provider;
import io.calvaza.android.rulesengine.engine.constants.ActionName;

import java.util.Map;

/**
 * playSound: plays the provider's sound once, releasing the player when it ends.
 */
public class PlayingSoundActionHandler extends NoOpCalvazaActionHandler {

    private final Provider<MediaPlayer> soundPlayerProvider;

    public PlayingSoundActionHandler(Provider<MediaPlayer> soundPlayerProvider) {
        this.soundPlayerProvider = soundPlayerProvider;
    }

    @Override
    public void onActionCalled(ActionName name, Map<String, String> args) {
        if (name == ActionName.PLAY_SOUND) {
            MediaPlayer player = soundPlayerProvider.get();
            // A null player skips the sound without any report.
            if (player != null) {
                // The handler keeps no reference to the player, so releasing it on completion is
                // the only release this class makes.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
                player.start();
            }
        }
    }
}
