/*
 * Supplies the default converter from a video track to its cover URI, creating a new instance on
 * each call.
 */
package io.calvaza.android.player.video.injectors;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.video.converters.DefaultCoverToUriConverter;
import io.calvaza.android.player.video.models.VideoTrack;

public final class DefaultCoverToUriConverterInjector {

    public static Converter<VideoTrack, String> defaultCoverToUriConverter() {
        return new DefaultCoverToUriConverter();
    }
}
