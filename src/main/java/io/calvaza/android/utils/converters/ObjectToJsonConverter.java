/*
 * Serializes any object to a JSON string with one Gson instance, and returns null for null input
 * instead of serializing it.
 */
package io.calvaza.android.utils.converters;

import com.google.gson.Gson;

import io.calvaza.android.common.Converter;

public class ObjectToJsonConverter implements Converter<Object, String> {

    private final Gson gson = new Gson();

    @Override
    public String convert(Object input) {
        if (input == null) {
            return null;
        }

        return gson.toJson(input);
    }
}
