/*
 * Fans each player service callback out to a fixed list of listeners, so several behaviours can
 * sit where one listener is expected. Each callback calls the listeners one after another on the
 * calling thread, in the order they were passed.
 */
package io.calvaza.android.player.audio.listener;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.AudioPlayerServiceListener;
import io.calvaza.android.player.audio.model.TrackData;

import java.util.Arrays;
import java.util.List;

public class CompositePlayerServiceListener implements AudioPlayerServiceListener {

	public static AudioPlayerServiceListener compositePlayerServiceListener(AudioPlayerServiceListener... listeners) {
		return new CompositePlayerServiceListener(listeners);
	}

	private final List<AudioPlayerServiceListener> listeners;

	private CompositePlayerServiceListener(AudioPlayerServiceListener... listeners) {
		// Arrays.asList wraps the varargs array without copying, so the list is fixed-size and an
		// array passed explicitly still backs it; with no arguments every callback does nothing.
		this.listeners = Arrays.asList(listeners);
	}

	@Override
	public void onCreate(AudioPlayerService playerService) {
		// An exception from one listener ends the loop, so the listeners after it miss that
		// callback.
		for (AudioPlayerServiceListener listener : listeners) {
			listener.onCreate(playerService);
		}
	}

	@Override
	public void onPlay(AudioPlayerService playerService, TrackData track) {
		for (AudioPlayerServiceListener listener : listeners) {
			listener.onPlay(playerService, track);
		}
	}

	@Override
	public void onPause(AudioPlayerService playerService, TrackData track) {
		for (AudioPlayerServiceListener listener : listeners) {
			listener.onPause(playerService, track);
		}
	}

	@Override
	public void onStop(AudioPlayerService playerService, TrackData track) {
		for (AudioPlayerServiceListener listener : listeners) {
			listener.onStop(playerService, track);
		}
	}

	@Override
	public void onResume(AudioPlayerService playerService, TrackData track) {
		for (AudioPlayerServiceListener listener : listeners) {
			listener.onResume(playerService, track);
		}
	}
}
