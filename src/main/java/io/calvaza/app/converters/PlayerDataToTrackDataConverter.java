/*
 * Copies a PlayerData into a TrackData, adding the tag set at construction.
 */
package io.calvaza.app.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.app.mvp.bean.PlayerData;

/**
 * Every track is tagged with the screen it was started from.
 */
public class PlayerDataToTrackDataConverter implements Converter<PlayerData, TrackData> {

    private final String tag;

    public PlayerDataToTrackDataConverter(String tag) {
        this.tag = tag;
    }

    @Override
    public TrackData convert(PlayerData playerData) {
        // Track ID, audio URI, title, subtitle and image URI pass through unchanged; every track
        // this instance converts gets the same tag, so tracks from different screens need
        // different instances.
        return TrackData.Builder.trackData()
                .withTrackId(playerData.getTrackId())
                .withUri(playerData.getAudioUri())
                .withTitle(playerData.getTitle())
                .withSubtitle(playerData.getSubtitle())
                .withImageUri(playerData.getImageUri())
                .withTag(tag)
                .build();
    }
}
