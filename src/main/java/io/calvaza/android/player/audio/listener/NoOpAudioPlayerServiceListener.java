/*
 * Gives every AudioPlayerServiceListener callback an empty body, so subclasses such as
 * BroadcastingPlayerServiceListener override only the events they react to.
 */
package io.calvaza.android.player.audio.listener;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.AudioPlayerServiceListener;
import io.calvaza.android.player.audio.model.TrackData;

/**
 * Concrete rather than abstract, so it can also be registered as is when no reaction is needed.
 */
public class NoOpAudioPlayerServiceListener implements AudioPlayerServiceListener {

    @Override
    public void onCreate(AudioPlayerService playerService) {
    }

    @Override
    public void onPlay(AudioPlayerService playerService, TrackData track) {
    }

    @Override
    public void onPause(AudioPlayerService playerService, TrackData track) {
    }

    @Override
    public void onStop(AudioPlayerService playerService, TrackData track) {
    }

    @Override
    public void onResume(AudioPlayerService playerService, TrackData track) {
    }
}
