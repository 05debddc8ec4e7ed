/*
 * Parses a string with Uri.parse, which builds the Uri without validating it.
 */
package io.calvaza.app.converters.android;

import android.net.Uri;

import io.calvaza.android.common.Converter;

public class StringToUriConverter implements Converter<String, Uri> {

    @Override
    public Uri convert(String uri) {
        return Uri.parse(uri);
    }
}
