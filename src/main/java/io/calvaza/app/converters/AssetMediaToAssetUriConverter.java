/*
 * Extracts the AssetUri an AssetMedia holds; a null input throws a NullPointerException rather
 * than yielding null.
 */
package io.calvaza.app.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.AssetMedia;
import io.calvaza.app.mvp.bean.AssetUri;

public class AssetMediaToAssetUriConverter implements Converter<AssetMedia, AssetUri> {

    @Override
    public AssetUri convert(AssetMedia assetMedia) {
        return assetMedia.getAssetUri();
    }
}
