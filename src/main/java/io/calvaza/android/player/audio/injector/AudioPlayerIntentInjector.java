/*
 * Builds the broadcast Intents a player service sends when its track changes, when it starts or
 * stops playing, and when it stops, plus IntentFilters that match each one by action alone. Each
 * Intent carries the sending player's class as its fully qualified name string and the TrackData
 * as a Parcelable extra, and the state-change Intent adds a boolean. A receiver registered with
 * one of these filters gets the Intents of every sender and must read EXTRA_PLAYER_CLASS to tell
 * players apart.
 */
package io.calvaza.android.player.audio.injector;

import android.content.Intent;
import android.content.IntentFilter;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.model.TrackData;

public class AudioPlayerIntentInjector {

	public static final String ACTION_AUDIO_PLAYER_TRACK_CHANGE = "io.calvaza.android.player.ACTION_AUDIO_PLAYER_TRACK_CHANGE";
	public static final String EXTRA_PLAYER_CLASS = "io.calvaza.android.player.EXTRA_PLAYER_CLASS";
	public static final String EXTRA_TRACK_DATA = "io.calvaza.android.player.EXTRA_TRACK_DATA";

	/**
	 * Stores getName() rather than the Class, so receivers compare plain strings; a null
	 * playerClass throws here.
	 */
	public static Intent trackChangeIntent(Class<? extends AudioPlayerService> playerClass, TrackData track) {
		return new Intent(ACTION_AUDIO_PLAYER_TRACK_CHANGE).putExtra(EXTRA_PLAYER_CLASS, playerClass.getName()).putExtra(EXTRA_TRACK_DATA, track);
	}

	public static final String ACTION_AUDIO_PLAYER_STATE_CHANGE = "io.calvaza.android.player.ACTION_AUDIO_PLAYER_STATE_CHANGE";
	public static final String EXTRA_IS_PLAYING = "io.calvaza.android.player.EXTRA_IS_PLAYING";

	public static Intent playbackStateChangeIntent(Class<? extends AudioPlayerService> playerClass, TrackData track, boolean playing) {
		return new Intent(ACTION_AUDIO_PLAYER_STATE_CHANGE).putExtra(EXTRA_PLAYER_CLASS, playerClass.getName()).putExtra(EXTRA_TRACK_DATA, track).putExtra(EXTRA_IS_PLAYING, playing);
	}

	public static final String ACTION_AUDIO_PLAYER_STOP = "io.calvaza.android.player.ACTION_AUDIO_PLAYER_STOP";

	public static Intent playerStopIntent(Class<? extends AudioPlayerService> playerClass, TrackData track) {
		return new Intent(ACTION_AUDIO_PLAYER_STOP).putExtra(EXTRA_PLAYER_CLASS, playerClass.getName()).putExtra(EXTRA_TRACK_DATA, track);
	}

	public static IntentFilter trackChangeIntentFilter() {
		return new IntentFilter(ACTION_AUDIO_PLAYER_TRACK_CHANGE);
	}

	public static IntentFilter playbackStateChangeIntentFilter() {
		return new IntentFilter(ACTION_AUDIO_PLAYER_STATE_CHANGE);
	}

	public static IntentFilter playerStopIntentFilter() {
		return new IntentFilter(ACTION_AUDIO_PLAYER_STOP);
	}
}
