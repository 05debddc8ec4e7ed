/*
 * Substitutes a configured placeholder image for missing URLs. The placeholder path is resolved to
 * a file URI once, in the constructor.
 */
package io.calvaza.app.converters.views;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.UriUtils;

public class UrlToDefaultUrlConverter implements Converter<String, String> {

    private final String defautImageUri;

    public UrlToDefaultUrlConverter() {
        final String defautImage = CalvazaUi.calvazaUiRetriever().getImagePath(
                "template.mobile2.medias.missing.placeholder.image");

        defautImageUri = UriUtils.pathToFileUri(defautImage);
    }

    @Override
    public String convert(final String input) {
        // A null or empty input returns the placeholder URI; any other string is returned
        // unchanged.
        return StringUtils.isEmptyOrNull(input) ? defautImageUri : input;
    }
}
