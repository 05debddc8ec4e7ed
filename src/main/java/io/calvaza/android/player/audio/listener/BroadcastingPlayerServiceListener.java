/*
 * Turns four service callbacks into broadcasts built by AudioPlayerIntentInjector: onPlay into a
 * track change, onPause and onResume into a playback-state change with false and true
 * respectively, and onStop into a player stop, each given the service's concrete class. onCreate
 * keeps the empty body inherited from NoOpAudioPlayerServiceListener.
 */
package io.calvaza.android.player.audio.listener;

import android.content.Intent;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.injector.AudioPlayerIntentInjector;
import io.calvaza.android.player.audio.model.TrackData;

/**
 * Tells the app's own receivers (player views) of track changes, play/pause and stop, through the
 * broadcasts of AudioPlayerIntentInjector.
 */
public class BroadcastingPlayerServiceListener extends NoOpAudioPlayerServiceListener {

    @Override
    public void onPlay(AudioPlayerService playerService, TrackData track) {
        send(playerService, AudioPlayerIntentInjector.trackChangeIntent(playerService.getClass(), track));
    }

    @Override
    public void onPause(AudioPlayerService playerService, TrackData track) {
        send(playerService, AudioPlayerIntentInjector.playbackStateChangeIntent(playerService.getClass(), track, false));
    }

    @Override
    public void onResume(AudioPlayerService playerService, TrackData track) {
        send(playerService, AudioPlayerIntentInjector.playbackStateChangeIntent(playerService.getClass(), track, true));
    }

    @Override
    public void onStop(AudioPlayerService playerService, TrackData track) {
        send(playerService, AudioPlayerIntentInjector.playerStopIntent(playerService.getClass(), track));
    }

    private void send(AudioPlayerService playerService, Intent intent) {
        // The explicit package makes the broadcast reach only components of the service's own
        // package.
        playerService.sendBroadcast(intent.setPackage(playerService.getPackageName()));
    }
}
