package io.calvaza.android.manager.tourdata.converters;

import io.calvaza.android.common.Converter;

/**
 * The path of a tour document relative to the API base URL: "object/<safe id>/tourml".
 */
public class TourIdToUrlConverter implements Converter<String, String> {

    private final Converter<String, String> idToUrlSafeConverter;

    public TourIdToUrlConverter(Converter<String, String> idToUrlSafeConverter) {
        this.idToUrlSafeConverter = idToUrlSafeConverter;
    }

    @Override
    public String convert(String tourId) {
        return "object/" + idToUrlSafeConverter.convert(tourId) + "/tourml";
    }
}
