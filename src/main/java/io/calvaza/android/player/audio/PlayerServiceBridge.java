/*
 * Sends commands to an audio player service by starting it with an explicit intent that carries
 * one of its actions and extras. startService creates the service if it is not running and
 * delivers each intent to its onStartCommand. No reply comes back, so a caller that needs state
 * such as position or playing status has to bind instead.
 */
package io.calvaza.android.player.audio;

import android.content.Context;
import android.content.Intent;

import io.calvaza.android.player.audio.model.TrackData;

/**
 * Utility class that lets you send commands to a player service associated to a context.
 */
public class PlayerServiceBridge {

    /**
     * The track data travels as a parcelable extra under the same key the service reads.
     */
    public static void play(Context context, Class<? extends AudioPlayerService> serviceClass, TrackData trackData) {
        context.startService(new Intent(context, serviceClass).setAction(AudioPlayerService.ACTION_PLAY)
                .putExtra(AudioPlayerService.EXTRA_TRACK_DATA, trackData));
    }

    public static void load(Context context, Class<? extends AudioPlayerService> serviceClass, TrackData trackData) {
        context.startService(new Intent(context, serviceClass).setAction(AudioPlayerService.ACTION_LOAD)
                .putExtra(AudioPlayerService.EXTRA_TRACK_DATA, trackData));
    }

    /**
     * Carries no extras; the service pauses only if it is currently playing.
     */
    public static void pause(Context context, Class<? extends AudioPlayerService> serviceClass) {
        context.startService(new Intent(context, serviceClass).setAction(AudioPlayerService.ACTION_PAUSE));
    }

    /**
     * The service ignores this until a track has finished preparing.
     */
    public static void resume(Context context, Class<? extends AudioPlayerService> serviceClass) {
        context.startService(new Intent(context, serviceClass).setAction(AudioPlayerService.ACTION_RESUME));
    }

    /**
     * With no track extra, the service stops whatever track is loaded.
     */
    public static void stop(Context context, Class<? extends AudioPlayerService> serviceClass) {
        context.startService(new Intent(context, serviceClass).setAction(AudioPlayerService.ACTION_STOP));
    }

    /**
     * Stops only if the service has this track loaded by ID, whether it is playing or paused.
     */
    public static void stopIfPlaying(Context context, Class<? extends AudioPlayerService> serviceClass, TrackData trackData) {
        context.startService(new Intent(context, serviceClass).setAction(AudioPlayerService.ACTION_STOP)
                .putExtra(AudioPlayerService.EXTRA_TRACK_DATA, trackData));
    }

    /**
     * Both channel values are always sent; the service keeps its current value only for an extra
     * that is absent.
     */
    public static void setVolume(Context context, Class<? extends AudioPlayerService> serviceClass, float leftVolume, float rightVolume) {
        context.startService(new Intent(context, serviceClass).setAction(AudioPlayerService.ACTION_SET_VOLUME)
                .putExtra(AudioPlayerService.EXTRA_VOLUME_LEFT, leftVolume)
                .putExtra(AudioPlayerService.EXTRA_VOLUME_RIGHT, rightVolume));
    }
}
