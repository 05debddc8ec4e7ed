/*
 * Returns the asset file's provided URI, parsed as is, when StringUtils.isNotEmpty accepts it, and
 * otherwise delegates to the wrapped resolver. A missing asset file also leads to delegation. The
 * object id is used only by the delegate.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;

public class UsingProvidedUriAssetUriResolver implements AssetUriResolver {
    private final Converter<Asset,AssetFile> assetAssetFileConverter;
    private final AssetUriResolver assetUriResolver;

    public UsingProvidedUriAssetUriResolver(Converter<Asset, AssetFile> assetAssetFileConverter, AssetUriResolver assetUriResolver) {
        this.assetAssetFileConverter = assetAssetFileConverter;
        this.assetUriResolver = assetUriResolver;
    }

    @Override
    public Uri resolveUriFor(Asset asset) {
        AssetFile assetFile = assetAssetFileConverter.convert(asset);

        // The converter may yield no asset file, so the provided URI defaults to null instead of
        // dereferencing it.
        String providedUri = assetFile == null ? null : assetFile.getProvidedUri();

        // A provided URI overrides any other resolution.
        if (StringUtils.isNotEmpty(providedUri)) {
            return Uri.parse(providedUri);
        }

        return assetUriResolver.resolveUriFor(asset);
    }

    @Override
    public Uri resolveUriFor(String objectId, Asset asset) {
        AssetFile assetFile = assetAssetFileConverter.convert(asset);

        String providedUri = assetFile == null ? null : assetFile.getProvidedUri();

        if (StringUtils.isNotEmpty(providedUri)) {
            // The object id plays no part when a provided URI exists.
            return Uri.parse(providedUri);
        }

        return assetUriResolver.resolveUriFor(objectId, asset);
    }

}
