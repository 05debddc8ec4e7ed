package io.calvaza.app.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.app.mvp.bean.AssetUri;

/**
 * The asset as a media of the given tour and POI, either of which may be null.
 */
public class AssetUriToMediaConverter implements Converter<AssetUri, Media> {

    private final String tourId;
    private final String poiId;

    public AssetUriToMediaConverter(String tourId, String poiId) {
        this.tourId = tourId;
        this.poiId = poiId;
    }

    @Override
    public Media convert(AssetUri assetUri) {
        return Media.Builder.media().withTourId(tourId).withPoiId(poiId).withAssetId(assetUri.getAssetId()).build();
    }
}
