package io.calvaza.android.player.audio;

import io.calvaza.android.player.audio.model.TrackData;

/**
 * Told of what an AudioPlayerService does: onPlay comes once a loaded track is ready.
 */
public interface AudioPlayerServiceListener {

    void onCreate(AudioPlayerService playerService);

    void onPlay(AudioPlayerService playerService, TrackData track);

    void onPause(AudioPlayerService playerService, TrackData track);

    void onStop(AudioPlayerService playerService, TrackData track);

    void onResume(AudioPlayerService playerService, TrackData track);
}
