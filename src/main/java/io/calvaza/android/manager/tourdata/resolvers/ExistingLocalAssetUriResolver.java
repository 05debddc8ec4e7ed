/*
 * Wraps another resolver and passes its URI through only when the predicate confirms that
 * something exists at the URI's path; otherwise it returns null. Both overloads apply the same
 * check.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

public class ExistingLocalAssetUriResolver implements AssetUriResolver {

    private final AssetUriResolver localAssetUriResolver;

    private final Predicate<String> fileExistsPredicate;

    public ExistingLocalAssetUriResolver(AssetUriResolver localAssetUriResolver, Predicate<String> fileExistsPredicate) {
        this.localAssetUriResolver = localAssetUriResolver;
        this.fileExistsPredicate = fileExistsPredicate;
    }

    @Override
    public Uri resolveUriFor(Asset asset) {

        Uri uri = localAssetUriResolver.resolveUriFor(asset);

        // The null test comes first so getPath is never called on null; for a file URI, getPath
        // yields the filesystem path, such as "/data/img/a.jpg".
        if (uri == null || !fileExistsPredicate.apply(uri.getPath())) {
            return null;
        }

        return uri;

    }

    @Override
    public Uri resolveUriFor(String objectId, Asset asset) {
        Uri uri = localAssetUriResolver.resolveUriFor(objectId, asset);

        if (uri == null || !fileExistsPredicate.apply(uri.getPath())) {
            return null;
        }

        return uri;

    }

}
