/*
 * Builds a new MediaPlayer for the bundled default_sound raw resource on each get().
 * MediaPlayer.create returns null when creation fails, and each player returned has to be released
 * by its caller.
 */
package io.calvaza.android.rulesengine.android.providers;

import android.content.Context;
import android.media.MediaPlayer;

import io.calvaza.android.common.Provider;
import io.calvaza.android.rulesengine.R;

public class DefaultSoundPlayerProvider implements Provider<MediaPlayer> {

    private final Context context;

    public DefaultSoundPlayerProvider(Context context) {
        this.context = context;
    }

    @Override
    public MediaPlayer get() {
        return MediaPlayer.create(context, R.raw.default_sound);
    }
}
