/*
 * Builds an AssetIdentifier from a Media's tour ID and asset ID; its POI ID is not carried over.
 */
package io.calvaza.app.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.app.mvp.bean.AssetIdentifier;

public class MediaToAssetMediaConverter implements Converter<Media, AssetIdentifier> {

    @Override
    public AssetIdentifier convert(Media media) {
        return AssetIdentifier.Builder.assetIdentifier().withTourId(media.getTourId()).withAssetId(media.getAssetId()).build();
    }
}
