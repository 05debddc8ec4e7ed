package io.calvaza.android.ui.converters;

import io.calvaza.android.common.Converter;

/**
 * The file name the manifest stores an asset under: every ":" becomes "-". Null stays null.
 */
public class DefaultAssetIdToFilenameConverter implements Converter<String, String> {

    @Override
    public String convert(String assetId) {
        return assetId == null ? null : assetId.replace(":", "-");
    }
}
