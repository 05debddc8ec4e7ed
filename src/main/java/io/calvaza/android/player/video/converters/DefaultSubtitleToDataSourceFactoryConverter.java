/*
 * Picks the ExoPlayer data-source factory used to load a track's subtitle file, chosen by URI
 * prefix: a local file, an app asset, or HTTP for anything else. It returns null when the track
 * has no subtitles URI. DefaultTrackToMediaSourceConverter relies on this, because it only builds
 * a subtitle source when that URI is non-empty, so the null factory is never used.
 */
package io.calvaza.android.player.video.converters;

import android.content.Context;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.player.video.models.VideoTrack;

public class DefaultSubtitleToDataSourceFactoryConverter
        implements Converter<VideoTrack, DataSource.Factory> {

    private final Context context;

    public DefaultSubtitleToDataSourceFactoryConverter(Context context) {
        this.context = context;
    }

    @Override
    public DataSource.Factory convert(VideoTrack videoTrack) {
        if (StringUtils.isEmptyOrNull(videoTrack.getSubtitlesUri())) {
            return null;
        } else if (videoTrack.getSubtitlesUri().startsWith("file://")) {
            return new FileDataSourceFactory();
        } else if (videoTrack.getSubtitlesUri().startsWith("asset://")) {
            return directFactory(new AssetDataSource(context));
        } else {
            // The predicate is read on each call, so it follows the latest initialize. This data
            // source keeps no cache, so every request goes to the network.
            return new DefaultHttpDataSource.Factory()
                    .setContentTypePredicate(CalvazaVideo.getContentTypePredicate())
                    .setUserAgent("calvaza/subtitle");
        }
    }

    /**
     * Wraps one existing data source, so every createDataSource call returns that same instance
     * rather than a new one.
     */
    private DataSource.Factory directFactory(final DataSource source) {
        return new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return source;
            }
        };
    }
}
