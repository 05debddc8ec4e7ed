/*
 * A static factory that assembles a DefaultTrackToMediaSourceConverter from a video converter and
 * a subtitle data-source converter. It passes them in the constructor's order, video first and
 * subtitles second; swapping the two arguments would load subtitles with the video loader and the
 * video with the subtitle loader.
 */
package io.calvaza.android.player.video.injectors;

import com.google.android.exoplayer2.upstream.DataSource;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.video.converters.DefaultTrackToMediaSourceConverter;
import io.calvaza.android.player.video.models.VideoTrack;

public final class DefaultTrackToMediaSourceConverterInjector {

    public static DefaultTrackToMediaSourceConverter defaultTrackToMediaSourceConverter(
            final Converter<VideoTrack, DataSource.Factory> defaultVideoToDataSourceFactoryConverter,
            final Converter<VideoTrack, DataSource.Factory> defaultSubtitleToDataSourceFactoryConverter) {

        return new DefaultTrackToMediaSourceConverter(
                defaultVideoToDataSourceFactoryConverter,
                defaultSubtitleToDataSourceFactoryConverter);
    }
}
