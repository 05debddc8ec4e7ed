package io.calvaza.android.manager.tourdata.converters.transformations;

import io.calvaza.android.common.Converter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The transformations to stream for a MIME type, lightest first: images "medium" then "large",
 * video "hls" then "mp4", audio "mp3". Other types use their original file.
 */
public class FormatToStreamableTransformationConverter implements Converter<String, List<String>> {

    @Override
    public List<String> convert(String format) {
        if (format == null) {
            return Collections.emptyList();
        }
        if (format.startsWith("image/")) {
            return Arrays.asList("medium", "large");
        }
        if (format.startsWith("video/")) {
            return Arrays.asList("hls", "mp4");
        }
        if (format.startsWith("audio/")) {
            return Collections.singletonList("mp3");
        }
        return Collections.emptyList();
    }
}
