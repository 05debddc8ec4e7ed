/*
 * Builds remote URLs by appending the asset file's path to a fixed base URL. Both overloads ignore
 * the object id, so an asset always maps to the same URL.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;

public class RemoteAssetUriResolver implements AssetUriResolver {
    private final Uri baseUrl;
    private final Converter<Asset,AssetFile> assetToAssetFileConverter;

    public RemoteAssetUriResolver(String baseUrl, Converter<Asset,AssetFile> assetToAssetFileConverter) {
        // The base URL is parsed once and reused through buildUpon for every asset.
        this.baseUrl = Uri.parse(baseUrl);
        this.assetToAssetFileConverter = assetToAssetFileConverter;
    }

    @Override
    public Uri resolveUriFor(Asset asset) {
        AssetFile assetFile = assetToAssetFileConverter.convert(asset);

        // No asset file means no URL.
        if (assetFile == null) return null;

        // With a base URL whose path is "/files" and file path "/img/a.jpg", the result has path
        // "/files/img/a.jpg"; stripping the leading slashes avoids an empty segment.
        return baseUrl.buildUpon().appendEncodedPath(assetFile.getPath().replaceFirst("^(/)+", "")).build();
    }

    @Override
    public Uri resolveUriFor(String objectId, Asset asset) {
        AssetFile assetFile = assetToAssetFileConverter.convert(asset);

        if (assetFile == null) return null;

        return baseUrl.buildUpon().appendEncodedPath(assetFile.getPath().replaceFirst("^(/)+", "")).build();
    }

}
