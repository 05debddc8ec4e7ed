/*
 * Lowers the volume of a set of other player services while this one plays and puts it back when
 * this one pauses or stops. Play and resume send muteVolume, pause and stop send defaultVolume,
 * each through PlayerServiceBridge.setVolume to every listed player class. onCreate is not
 * overridden here and stays with the parent.
 */
package io.calvaza.android.player.audio.listener;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.PlayerServiceBridge;
import io.calvaza.android.player.audio.model.TrackData;

import java.util.Arrays;
import java.util.List;

public class MutingOtherPlayersServiceListener extends NoOpAudioPlayerServiceListener {

	private final float muteVolume;
	private final float defaultVolume;
	/**
	 * Fixed-size view over the varargs array; with no classes given, every callback does nothing.
	 */
	private final List<Class<? extends AudioPlayerService>> otherPlayers;

	public MutingOtherPlayersServiceListener(float muteVolume, float defaultVolume, Class<? extends AudioPlayerService>... otherPlayers) {
		this.muteVolume = muteVolume;
		this.defaultVolume = defaultVolume;
		this.otherPlayers = Arrays.asList(otherPlayers);
	}

	@Override
	public void onPlay(AudioPlayerService playerService, TrackData track) {
		for (Class<? extends AudioPlayerService> playerClass : otherPlayers) {
			// The same value goes into both volume arguments.
			PlayerServiceBridge.setVolume(playerService, playerClass, muteVolume, muteVolume);
		}
	}

	@Override
	public void onResume(AudioPlayerService playerService, TrackData track) {
		for (Class<? extends AudioPlayerService> playerClass : otherPlayers) {
			PlayerServiceBridge.setVolume(playerService, playerClass, muteVolume, muteVolume);
		}
	}

	@Override
	public void onPause(AudioPlayerService playerService, TrackData track) {
		for (Class<? extends AudioPlayerService> playerClass : otherPlayers) {
			// Restores defaultVolume, not whatever level each player had before it was muted.
			PlayerServiceBridge.setVolume(playerService, playerClass, defaultVolume, defaultVolume);
		}
	}

	@Override
	public void onStop(AudioPlayerService playerService, TrackData track) {
		for (Class<? extends AudioPlayerService> playerClass : otherPlayers) {
			PlayerServiceBridge.setVolume(playerService, playerClass, defaultVolume, defaultVolume);
		}
	}
}
