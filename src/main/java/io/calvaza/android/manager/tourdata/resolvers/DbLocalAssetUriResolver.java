/*
 * Builds file URIs by joining the base folder with the path of the asset file produced by the
 * converter. The object-id overload ignores the id, so every asset resolves into one flat folder.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;

public class DbLocalAssetUriResolver implements AssetUriResolver {
    private final String baseFolder;

    private final Converter<Asset,AssetFile> assetToAssetFileConverter;

    public DbLocalAssetUriResolver(String baseFolder, Converter<Asset,AssetFile> assetToAssetFileConverter) {
        // Trailing slashes are stripped so the join cannot double them: "/data/" becomes "/data".
        this.baseFolder = baseFolder.replaceAll("(/)+$", "");
        this.assetToAssetFileConverter = assetToAssetFileConverter;
    }

    @Override
    public Uri resolveUriFor(Asset asset) {
        AssetFile assetFile = assetToAssetFileConverter.convert(asset);

        // No asset file means no URI.
        if (assetFile == null) return null;

        return new Uri.Builder()
                .scheme("file")
                .authority("")
                .path(baseFolder)
                .appendEncodedPath(assetFile.getPath().replaceFirst("^(/)+", "")).build();
    }

    @Override
    public Uri resolveUriFor(String objectId, Asset asset) {
        return resolveUriFor(asset);
    }

}
