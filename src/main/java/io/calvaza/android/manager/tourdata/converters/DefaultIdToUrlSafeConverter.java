package io.calvaza.android.manager.tourdata.converters;

import io.calvaza.android.common.Converter;

/**
 * Replaces every character other than letters, digits, ".", "_" and "-" with "_", so the id can
 * name a file or a URL segment: "tour:12/a" gives "tour_12_a".
 */
public class DefaultIdToUrlSafeConverter implements Converter<String, String> {

    @Override
    public String convert(String id) {
        return id.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
