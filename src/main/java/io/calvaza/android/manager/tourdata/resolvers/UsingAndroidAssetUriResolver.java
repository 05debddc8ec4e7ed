/*
 * Prefers a URI to an asset bundled with the app, built by the converter and confirmed by the
 * existence predicate, and otherwise returns the inner resolver's result. Both candidates are
 * computed before one is chosen, so the inner resolver runs on every call.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Predicate;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

public class UsingAndroidAssetUriResolver implements AssetUriResolver {

    private final AssetUriResolver innerResolver;
    private final Converter<Asset, Uri> assetToAndroidAssetUriConverter;
    private final Predicate<Uri> androidAssetExistsPredicate;

    public UsingAndroidAssetUriResolver(AssetUriResolver innerResolver, Converter<Asset, Uri> assetToAndroidAssetUriConverter, Predicate<Uri> androidAssetExistsPredicate) {
        this.innerResolver = innerResolver;
        this.assetToAndroidAssetUriConverter = assetToAndroidAssetUriConverter;
        this.androidAssetExistsPredicate = androidAssetExistsPredicate;
    }

    @Override
    public Uri resolveUriFor(Asset asset) {
        // Arguments are evaluated eagerly: the inner resolver is called even when the bundled URI
        // wins.
        return firstNotNull(resolveFor(asset), innerResolver.resolveUriFor(asset));
    }

    @Override
    public Uri resolveUriFor(String objectId, Asset asset) {
        // The bundled-asset lookup never uses the object id; only the inner resolver receives it.
        return firstNotNull(resolveFor(asset), innerResolver.resolveUriFor(objectId, asset));
    }

    private Uri resolveFor(Asset asset) {
        Uri uri = assetToAndroidAssetUriConverter.convert(asset);

        // A URI that fails the existence check becomes null so firstNotNull skips it.
        if (!androidAssetExistsPredicate.apply(uri)) return null;

        return uri;
    }

    /**
     * Returns the first non-null URI in argument order, or null if all are null.
     */
    private Uri firstNotNull(Uri... uris) {
        for (Uri uri : uris) {
            if (uri != null) return uri;
        }
        return null;
    }

}
