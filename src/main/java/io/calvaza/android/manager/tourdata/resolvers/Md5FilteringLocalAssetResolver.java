/*
 * Chooses between a local and a remote resolver for each asset. The local URI is returned only
 * when the local resolver yields one, the converter yields an asset file, and that file's expected
 * MD5 equals the MD5 recorded in the metadata repository; in every other case the remote resolver
 * decides. The overload without an object id looks up metadata with a null id, and the other
 * scopes the lookup to the object.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.persistence.AssetMetadataRepository;

public class Md5FilteringLocalAssetResolver implements AssetUriResolver {

    private final AssetMetadataRepository assetMetadataRepository;
    private final AssetUriResolver localUriResolver;
    private final AssetUriResolver remoteUriResolver;
    private final Converter<Asset, AssetFile> assetToAssetFileConverter;

    public Md5FilteringLocalAssetResolver(AssetMetadataRepository assetMetadataRepository,
                                          AssetUriResolver localUriResolver,
                                          AssetUriResolver remoteUriResolver,
                                          Converter<Asset, AssetFile> assetToAssetFileConverter) {
        this.assetMetadataRepository = assetMetadataRepository;
        this.localUriResolver = localUriResolver;
        this.remoteUriResolver = remoteUriResolver;
        this.assetToAssetFileConverter = assetToAssetFileConverter;
    }

    @Override
    public Uri resolveUriFor(Asset asset) {
        // A null asset returns null at once, without consulting either resolver.
        if (asset == null) return null;

        Uri localUri = localUriResolver.resolveUriFor(asset);

        AssetFile assetFile = assetToAssetFileConverter.convert(asset);

        // Without a local URI or file details there is nothing to compare, so the remote result is
        // returned, which may itself be null.
        if (localUri == null || assetFile == null) return remoteUriResolver.resolveUriFor(asset);

        String localMd5 = assetMetadataRepository.getMd5(null, asset.getAssetId());

        // For example, expected "abc" and recorded "abc" give the local URI, while a different or
        // missing recorded value falls back to remote.
        return assetFile.getMd5().equals(localMd5) ? localUri : remoteUriResolver.resolveUriFor(asset);
    }

    @Override
    public Uri resolveUriFor(String objectId, Asset asset) {
        if (asset == null) return null;

        Uri localUri = localUriResolver.resolveUriFor(objectId, asset);

        AssetFile assetFile = assetToAssetFileConverter.convert(asset);

        if (localUri == null || assetFile == null) return remoteUriResolver.resolveUriFor(objectId, asset);

        // The recorded MD5 is looked up for this object, matching the object-scoped local URI.
        String localMd5 = assetMetadataRepository.getMd5(objectId, asset.getAssetId());

        return assetFile.getMd5().equals(localMd5) ? localUri : remoteUriResolver.resolveUriFor(objectId, asset);
    }

}
