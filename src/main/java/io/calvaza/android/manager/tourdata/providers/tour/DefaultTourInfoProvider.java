/*
 * Maps a tour id to its remote paths and to files under a base folder, and hashes local files
 * through the supplied converter. Each tour gets a folder named by the URL-safe form of its id,
 * which holds the tour XML under that same name plus .xml, and holds its assets at paths taken
 * from their source URIs. Asset paths are resolved canonically and rejected when they fall outside
 * the tour folder.
 */
package io.calvaza.android.manager.tourdata.providers.tour;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class DefaultTourInfoProvider implements ItemInfoProvider {

    private final File baseFolder;

    private final Converter<String, String> tourIdToUrlConverter;

    private final Converter<String, String> idToUrlSafeConverter;

    private final Converter<File, String> fileToMd5Converter;

    public DefaultTourInfoProvider(File baseFolder,
                                   Converter<String, String> tourIdToUrlConverter,
                                   Converter<String, String> idToUrlSafeConverter,
                                   Converter<File, String> fileToMd5Converter) {
        this.baseFolder = baseFolder;
        this.tourIdToUrlConverter = tourIdToUrlConverter;
        this.idToUrlSafeConverter = idToUrlSafeConverter;
        this.fileToMd5Converter = fileToMd5Converter;
    }

    @Override
    public String remotePath(String tourId) {
        return tourIdToUrlConverter.convert(tourId);
    }

    @Override
    public String localFolderPath(String tourId) {
        return tourFolder(tourId).getAbsolutePath();
    }

    @Override
    public String remoteZipPath(String tourId) {
        // The raw id forms the object segment and the converted id names the file: an id t1 that
        // converts to u gives /object/t1/zip/u.zip.
        return "/object/" + tourId + "/zip/" + tourIdToUrlConverter.convert(tourId) + ".zip";
    }

    @Override
    public String localPath(String tourId) {
        return localTourFile(tourId).getAbsolutePath();
    }

    @Override
    public String updatedLocalPath(String tourId) {
        return localPath(tourId) + ".update";
    }

    @Override
    public String localAssetPath(String tourId, Asset asset) {
        return localAssetFile(tourId, asset).getAbsolutePath();
    }

    @Override
    public String localMd5(String tourId) {
        return fileToMd5Converter.convert(localTourFile(tourId));
    }

    @Override
    public String localAssetMd5(String tourId, String assetUri) {
        // Goes through the same folder check as localAssetPath, so a URI that escapes the folder
        // throws instead of hashing a file outside it.
        return fileToMd5Converter.convert(localAssetFile(tourId, assetUri));
    }

    @Override
    public long localUpdatedSize(String tourId) {
        return FileUtils.sizeOf(new File(updatedLocalPath(tourId)));
    }

    private File tourFolder(String tourId) {
        return new File(baseFolder, idToUrlSafeConverter.convert(tourId));
    }

    private File localAssetFile(String tourId, Asset asset) {
        return localAssetFile(tourId, asset.getSource().getUri());
    }

    private File localAssetFile(String tourId, String assetUri) {
        File folder = tourFolder(tourId);
        File file = new File(folder, assetUri);
        try {
            // The trailing separator stops a sibling folder that shares the name prefix from
            // passing, as with /base/t10/x against /base/t1, and also rejects "." or any URI that
            // resolves to the folder itself, since that path lacks the separator.
            String folderPath = folder.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(folderPath)) {
                throw new IllegalArgumentException("Asset path is outside the tour folder: " + assetUri);
            }
        } catch (IOException e) {
            // Canonical resolution can fail with an I/O error, which is rethrown unchecked so that
            // callers see one exception type for bad asset paths.
            throw new IllegalArgumentException("Cannot resolve asset path: " + assetUri, e);
        }
        return file;
    }

    private File localTourFile(String tourId) {
        String fileName =  idToUrlSafeConverter.convert(tourId) + ".xml";
        return new File(tourFolder(tourId), fileName);
    }
}
