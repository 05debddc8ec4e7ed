package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;

public class AssetIdToAssetPathConverter implements Converter<String,String> {

    private final Converter<String,String> assetIdToFilenameConverter;

    public AssetIdToAssetPathConverter(Converter<String,String> assetIdToFilenameConverter) {
        this.assetIdToFilenameConverter = assetIdToFilenameConverter;
    }

    @Override
    public String convert(String assetId) {
        // Builds a path relative to the APK assets root, with no leading slash, e.g.
        // "calvaza-ui/inventory-assets/" plus the converted file name.
        return "calvaza-ui/inventory-assets/" + assetIdToFilenameConverter.convert(assetId);
    }

}
