package io.calvaza.android.player.video.converters;

import android.content.Context;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.common.base.Predicate;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.player.video.models.VideoTrack;

/**
 * Chooses the data-source factory that loads a track's video by URI prefix: a local file, an app
 * asset, or HTTP for everything else. The HTTP branch reads the content-type predicate from
 * CalvazaVideo on each call, so it reflects whatever initialize last stored.
 */
public class DefaultVideoToDataSourceFactoryConverter
        implements Converter<VideoTrack, DataSource.Factory> {

    private final Context context;

    public DefaultVideoToDataSourceFactoryConverter(Context context) {
        this.context = context;
    }

    @Override
    public DataSource.Factory convert(VideoTrack videoTrack) {
        if (videoTrack.getVideoUri().startsWith("file://")) {
            return new FileDataSourceFactory();
        } else if (videoTrack.getVideoUri().startsWith("asset://")) {
            // The same AssetDataSource instance is handed out for every data source the player
            // asks this factory for.
            return directFactory(new AssetDataSource(context));
        } else {

            // The user agent "calvaza/video" tells these requests apart from "calvaza/subtitle".
            // This data source keeps no cache, so every request goes to the network.
            DefaultHttpDataSource.Factory videoDataSourceFactory = new DefaultHttpDataSource.Factory()
                    .setUserAgent("calvaza/video")
                    .setTransferListener(null);

            Predicate<String> contentTypePredicate = CalvazaVideo.getContentTypePredicate();
            // When the predicate is null, the factory keeps its default content-type handling
            // instead of receiving a null.
            if (contentTypePredicate != null) {
                videoDataSourceFactory = videoDataSourceFactory.setContentTypePredicate(contentTypePredicate);
            }

            return videoDataSourceFactory;
        }
    }

    private DataSource.Factory directFactory(final DataSource source) {
        return new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return source;
            }
        };
    }
}
