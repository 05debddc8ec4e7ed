/*
 * Reads a track's duration with MediaMetadataRetriever, picking the data source from the URI
 * scheme; the retriever is released on every path, success or failure.
 */
package io.calvaza.android.player.audio.converter;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.utils.injectors.ApplicationInjector;

import java.util.HashMap;

/**
 * A track's duration in milliseconds, read from its metadata; 0 when it can't be read.
 */
public class TrackDataToDurationConverter implements Converter<TrackData, Long> {

    @Override
    public Long convert(TrackData trackData) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            Uri uri = Uri.parse(trackData.getUri());
            // http and https URIs are read over the network with no extra headers; any other
            // scheme, such as file or content, goes through the application context.
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                retriever.setDataSource(trackData.getUri(), new HashMap<>());
            } else {
                retriever.setDataSource(ApplicationInjector.applicationContext(), uri);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0L : Long.parseLong(duration);
        } catch (RuntimeException e) {
            // Covers setDataSource failures and a non-numeric duration, whose parseLong throws
            // NumberFormatException.
            return 0L;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }
}
