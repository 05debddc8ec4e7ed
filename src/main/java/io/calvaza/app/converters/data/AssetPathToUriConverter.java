package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;

public class AssetPathToUriConverter implements Converter<String,String> {

    @Override
    public String convert(String assetPath) {
        return "file:///android_asset/" + assetPath;
    }

}
