/*
 * Turns a VideoTrack into the ExoPlayer MediaSource that plays it. Two injected converters supply
 * the data-source factories, one for the video and one for the subtitles. The video is built as
 * HLS or progressive depending on its URI. When a subtitles URI is present, a SubRip sample source
 * is merged alongside the video so the player sees both as one source.
 */
package io.calvaza.android.player.video.converters;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.MimeTypes;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.player.video.models.VideoTrack;

public class DefaultTrackToMediaSourceConverter
        implements Converter<VideoTrack, MediaSource> {

    private final Converter<VideoTrack, DataSource.Factory> subtitlesToDataSourceFactoryConverter;
    private final Converter<VideoTrack, DataSource.Factory> videoToDataSourceFactoryConverter;

    public DefaultTrackToMediaSourceConverter(Converter<VideoTrack, DataSource.Factory> videoToDataSourceFactoryConverter,
                                              Converter<VideoTrack, DataSource.Factory> subtitlesToDataSourceFactoryConverter) {
        this.videoToDataSourceFactoryConverter = videoToDataSourceFactoryConverter;
        this.subtitlesToDataSourceFactoryConverter = subtitlesToDataSourceFactoryConverter;
    }

    @Override
    public MediaSource convert(VideoTrack videoTrack) {

        final DataSource.Factory videoDataSourceFactory = this.videoToDataSourceFactoryConverter.convert(videoTrack);
        // Called even when the track has no subtitles. The subtitle converter then returns null,
        // and that factory goes unused because the subtitle branch below is skipped for the same
        // empty URI.
        final DataSource.Factory subtitlesDataSourceFactory = this.subtitlesToDataSourceFactoryConverter.convert(videoTrack);

        String videoUri = videoTrack.getVideoUri();

        SingleSampleMediaSource subtitleSource = null;
        if (StringUtils.isNotEmpty(videoTrack.getSubtitlesUri())) {
            // The subtitle is always treated as SubRip, labelled "en" and flagged as the default
            // selection, whatever the file holds.
            MediaItem.Subtitle subtitle = new MediaItem.Subtitle(
                    Uri.parse(videoTrack.getSubtitlesUri()),
                    MimeTypes.APPLICATION_SUBRIP,
                    "en",
                    C.SELECTION_FLAG_DEFAULT);
            subtitleSource =
                    new SingleSampleMediaSource.Factory(subtitlesDataSourceFactory)
                            .createMediaSource(subtitle, C.TIME_UNSET);
        }

        MediaSource videoSource;
        // A URI whose path ends in ".m3u8" goes to HLS, so "a.m3u8?t=1" is also treated as HLS.
        String videoPath = Uri.parse(videoUri).getPath();
        if (videoUri.endsWith(".m3u8") || (videoPath != null && videoPath.endsWith(".m3u8"))) {
            videoSource = new HlsMediaSource.Factory(videoDataSourceFactory)
                    .createMediaSource(Uri.parse(videoUri));
        } else {
            // Every URI that is not HLS falls back to progressive loading with the default
            // extractors.
            videoSource = new ProgressiveMediaSource.Factory(videoDataSourceFactory, new DefaultExtractorsFactory())
                    .createMediaSource(MediaItem.fromUri(videoUri));
        }

        if (subtitleSource == null) {
            return videoSource;
        } else {
            // Merging puts both sources on one timeline, so the subtitle track can be selected
            // next to the video.
            return new MergingMediaSource(videoSource, subtitleSource);
        }
    }
}
