/*
 * Supplies the default converter from a video track to the ExoPlayer DataSource.Factory for its
 * subtitles, bound to the given Context; each call creates a new converter.
 */
package io.calvaza.android.player.video.injectors;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.video.converters.DefaultSubtitleToDataSourceFactoryConverter;
import io.calvaza.android.player.video.models.VideoTrack;

public final class DefaultSubtitleToDataSoureFactoryConverterInjector {

    public static Converter<VideoTrack, DataSource.Factory> defaultSubtitleToDataSourceFactoryConverter(Context context) {
        return new DefaultSubtitleToDataSourceFactoryConverter(context);
    }
}
