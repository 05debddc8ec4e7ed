/*
 * Resolves an asset to a URI, optionally scoped by object id; the implementations here return null
 * when they cannot resolve.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

public interface AssetUriResolver {

    Uri resolveUriFor(String objectId, Asset asset);

    Uri resolveUriFor(Asset asset);

}
