package io.calvaza.android.player.video.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.player.video.models.VideoTrack;

public class DefaultCoverToUriConverter implements Converter<VideoTrack, String> {

    public DefaultCoverToUriConverter() {
    }

    @Override
    public String convert(VideoTrack track) {

        String cover = track.getCoverUri();

        // A null or empty cover gives null, never an empty string.
        if (StringUtils.isEmptyOrNull(cover)) {
            return null;
        } else if (cover.startsWith("asset:///")) {
            return "file:///android_asset/" + cover.split("asset:///")[1];
        } else {
            return track.getCoverUri();
        }

    }
}
