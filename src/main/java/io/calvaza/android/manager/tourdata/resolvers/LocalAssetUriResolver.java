/*
 * Builds file URIs under a base folder. Without an object id, the asset file's path is appended
 * directly to the base; with one, the id, after the url-safe converter, becomes an extra folder
 * between the base and the asset path, so each object has its own directory.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;

public class LocalAssetUriResolver implements AssetUriResolver {

    private final String baseFolder;
    private final Converter<Asset,AssetFile> assetToAssetFileConverter;
    private final Converter<String, String> idToUrlSafeConverter;

    public LocalAssetUriResolver(String baseFolder,
                                 Converter<Asset,AssetFile> assetToAssetFileConverter, Converter<String,String> idToUrlSafeConverter) {
        this.assetToAssetFileConverter = assetToAssetFileConverter;
        this.idToUrlSafeConverter = idToUrlSafeConverter;
        // Trailing slashes are stripped so joining never produces "//": "/data/" becomes "/data".
        this.baseFolder = baseFolder.replaceAll("(/)+$", "");
    }

    @Override
    public Uri resolveUriFor(Asset asset) {
        AssetFile assetFile = assetToAssetFileConverter.convert(asset);

        // No asset file from the converter means no URI.
        if (assetFile == null) return null;

        return new Uri.Builder()
                .scheme("file")
                .authority("")
                .path(baseFolder)
                .appendEncodedPath(assetFile.getPath().replaceFirst("^(/)+", "")).build();
    }

    @Override
    public Uri resolveUriFor(String objectId, Asset asset) {
        AssetFile assetFile = assetToAssetFileConverter.convert(asset);

        // Returns null before converting the id when the asset has no file.
        if (assetFile == null) return null;

        // The converted id is appended without further encoding, so the converter's output is used
        // verbatim as path text.
        String urlSafeObjectId = idToUrlSafeConverter.convert(objectId);

        return new Uri.Builder()
                .scheme("file")
                .authority("")
                .path(baseFolder)
                .appendEncodedPath(urlSafeObjectId)
                .appendEncodedPath(assetFile.getPath().replaceFirst("^(/)+", "")).build();
    }


}
