/*
 * Resolves an asset's Uri by preferring the provided Uri of the AssetFile the converter makes from
 * the asset, and falls back to the wrapped resolver otherwise. Both overloads follow the same
 * steps; the second only passes tourId on to the fallback.
 */
package io.calvaza.app.resolvers;

import android.net.Uri;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;

public class UsingProvidingUriAssetUriResolver implements AssetUriResolver {

    private final Converter<Asset, AssetFile> assetAssetFileConverter;
    private final AssetUriResolver assetUriResolver;

    public UsingProvidingUriAssetUriResolver(Converter<Asset, AssetFile> assetAssetFileConverter, AssetUriResolver assetUriResolver) {
        this.assetAssetFileConverter = assetAssetFileConverter;
        this.assetUriResolver = assetUriResolver;
    }

    @Override
    public Uri resolveUriFor(Asset asset) {
        AssetFile convert = assetAssetFileConverter.convert(asset);
        // A null AssetFile is handled the same way as an empty provided Uri, so both take the
        // fallback path.
        String providedUri = convert == null ? null : convert.getProvidedUri();
        if (StringUtils.isNotEmpty(providedUri)) {
            // The provided string is parsed as it is, without checking its scheme.
            return Uri.parse(providedUri);
        } else {
            return assetUriResolver.resolveUriFor(asset);
        }
    }

    @Override
    public Uri resolveUriFor(String tourId, Asset asset) {
        AssetFile convert = assetAssetFileConverter.convert(asset);
        String providedUri = convert == null ? null : convert.getProvidedUri();
        if (StringUtils.isNotEmpty(providedUri)) {
            return Uri.parse(providedUri);
        } else {
            // tourId is used only on this fallback path.
            return assetUriResolver.resolveUriFor(tourId, asset);
        }
    }
}
