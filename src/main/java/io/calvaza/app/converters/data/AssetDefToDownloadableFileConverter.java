package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manifest.models.AssetDefinition;
import io.calvaza.android.manifest.models.RemoteFile;

import java.util.List;

/**
 * Converter to convert an assetDefinition to a remoteFile.
 */

public class AssetDefToDownloadableFileConverter implements Converter<AssetDefinition, RemoteFile> {

    private final Converter<String, List<String>> formatToOptimalTransformationConverter;

    public AssetDefToDownloadableFileConverter(Converter<String, List<String>> formatToOptimalTransformationConverter) {
        this.formatToOptimalTransformationConverter = formatToOptimalTransformationConverter;
    }

    /**
     * Convert an AssetDefinition to a remote file. This selects the main file or the optimal variant of the main
     * file to download of the asset
     *
     * @param assetDefinition the asset definition
     * @return the remote file that will be used to download the asset
     */
    @Override
    public RemoteFile convert(AssetDefinition assetDefinition) {
        RemoteFile mainFile = assetDefinition.getMainFile();
        // With no main file there is nothing to download, and callers get null.
        if (mainFile == null) {
            return null;
        }

        String mainFileFormat = mainFile.getFormat();
        List<String> optimalTransformations = formatToOptimalTransformationConverter.convert(mainFileFormat);

        // The outer loop runs over the preferred labels, so preference order wins over file order.
        // With preferences [a, b] and transformed files [b, a], file a is returned.
        for (String optimalTransformation : optimalTransformations) {
            for (RemoteFile file : assetDefinition.getTransformedFiles()) {
                if (optimalTransformation.equals(file.getLabel())) {
                    return file;
                }
            }
        }

        // If no transformed file carries a preferred label, the main file is downloaded.
        return mainFile;
    }

}
