/*
 * Classifies an asset by the MIME-style format of its original file, matching by top-level type
 * prefix for images, audio, video and text, and by two exact values for zip archives.
 */
package io.calvaza.app.converters.media;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.app.mvp.bean.AssetType;

public class AssetToTypeConverter implements Converter<Asset, AssetType> {

    @Override
    public AssetType convert(Asset asset) {

        // A null asset, or a format that matches none of the checks (for example
        // "application/pdf"), ends at UNKNOWN.
        if (asset != null) {
            String contentType = asset.getOriginalFile().getFormat();

            if (contentType.startsWith("image/")) return AssetType.IMAGE;
            if (contentType.startsWith("audio/")) return AssetType.AUDIO;
            if (contentType.startsWith("video/")) return AssetType.VIDEO;
            if (contentType.startsWith("text/")) return AssetType.TEXT;
            if (contentType.equals("application/zip") || contentType.equals("application/x-zip-compressed")) return AssetType.ZIP;
        }

        return AssetType.UNKNOWN;

    }
}
