package io.calvaza.android.player.video.repository;

/**
 * Playback positions in milliseconds, by track id.
 */
public interface PositionRepository {

    void savePosition(String trackId, long position);

    long getSavedPosition(String trackId, long defaultPosition);

    void clearAll();
}
