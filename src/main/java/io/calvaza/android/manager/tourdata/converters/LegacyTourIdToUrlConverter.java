package io.calvaza.android.manager.tourdata.converters;

import io.calvaza.android.common.Converter;

/**
 * The path of a tour document on the legacy API, relative to its base URL: "tourml/<safe id>.xml".
 */
public class LegacyTourIdToUrlConverter implements Converter<String, String> {

    private final Converter<String, String> idToUrlSafeConverter;

    public LegacyTourIdToUrlConverter(Converter<String, String> idToUrlSafeConverter) {
        this.idToUrlSafeConverter = idToUrlSafeConverter;
    }

    @Override
    public String convert(String tourId) {
        return "tourml/" + idToUrlSafeConverter.convert(tourId) + ".xml";
    }
}
