/*
 * Supplies the default converter from a video track to the ExoPlayer DataSource.Factory that loads
 * its video, bound to the given Context; each call creates a new converter.
 */
package io.calvaza.android.player.video.injectors;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.video.converters.DefaultVideoToDataSourceFactoryConverter;
import io.calvaza.android.player.video.models.VideoTrack;

public final class DefaultVideoToDataSourceFactoryConverterInjector {

    public static Converter<VideoTrack, DataSource.Factory> defaultVideoToDataSourceFactoryConverter(Context context) {
        return new DefaultVideoToDataSourceFactoryConverter(context);
    }
}
