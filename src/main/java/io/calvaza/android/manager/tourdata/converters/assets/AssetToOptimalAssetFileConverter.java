package io.calvaza.android.manager.tourdata.converters.assets;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;

import java.util.List;

/**
 * Picks the file of an asset to use: the first transformed file whose transformation comes in
 * the preferred list for the original file's format (list order wins over file order), else the
 * original file.
 */
public class AssetToOptimalAssetFileConverter implements Converter<Asset, AssetFile> {

    private final Converter<String, List<String>> formatToOptimalTransformationConverter;

    public AssetToOptimalAssetFileConverter(Converter<String, List<String>> formatToOptimalTransformationConverter) {
        this.formatToOptimalTransformationConverter = formatToOptimalTransformationConverter;
    }

    @Override
    public AssetFile convert(Asset asset) {
        AssetFile originalFile = asset.getOriginalFile();
        if (originalFile == null) {
            return null;
        }
        for (String transformation : formatToOptimalTransformationConverter.convert(originalFile.getFormat())) {
            for (AssetFile file : asset.getTransformedFiles()) {
                if (transformation.equals(file.getTransformation())) {
                    return file;
                }
            }
        }
        return originalFile;
    }
}
