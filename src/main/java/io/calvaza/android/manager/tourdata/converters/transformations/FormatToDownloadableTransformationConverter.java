package io.calvaza.android.manager.tourdata.converters.transformations;

import io.calvaza.android.common.Converter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The transformations to keep on the device for a MIME type, best first: images "large" then
 * "medium", video "mp4", audio "mp3". Other types use their original file.
 */
public class FormatToDownloadableTransformationConverter implements Converter<String, List<String>> {

    @Override
    public List<String> convert(String format) {
        if (format == null) {
            return Collections.emptyList();
        }
        if (format.startsWith("image/")) {
            return Arrays.asList("large", "medium");
        }
        if (format.startsWith("video/")) {
            return Collections.singletonList("mp4");
        }
        if (format.startsWith("audio/")) {
            return Collections.singletonList("mp3");
        }
        return Collections.emptyList();
    }
}
