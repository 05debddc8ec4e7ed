package io.calvaza.app.services.audio;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.app.injectors.services.AudioPlayerServiceInjector;

/**
 * The app's audio player: the service the audio player views bind to.
 */
public class MainAudioPlayerService extends AudioPlayerService {

    public MainAudioPlayerService() {
        super(AudioPlayerServiceInjector.mainAudioPlayerServiceListener());
    }
}
