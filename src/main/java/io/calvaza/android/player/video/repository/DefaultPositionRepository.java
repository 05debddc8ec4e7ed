/*
 * Stores playback positions in a private SharedPreferences file, as one long entry keyed by track
 * id.
 */
package io.calvaza.android.player.video.repository;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultPositionRepository implements PositionRepository {

    private final SharedPreferences preferences;

    public DefaultPositionRepository(Context context) {
        // Every instance opens the same named file, so positions written by one are read by the
        // others and persist on disk.
        preferences = context.getSharedPreferences("video-positions", Context.MODE_PRIVATE);
    }

    @Override
    public void savePosition(String trackId, long position) {
        // apply() writes to disk asynchronously, but a later read in the same process already sees
        // the new value.
        preferences.edit().putLong(trackId, position).apply();
    }

    @Override
    public long getSavedPosition(String trackId, long defaultPosition) {
        // Returns defaultPosition when the id has no stored entry.
        return preferences.getLong(trackId, defaultPosition);
    }

    @Override
    public void clearAll() {
        preferences.edit().clear().apply();
    }

}
