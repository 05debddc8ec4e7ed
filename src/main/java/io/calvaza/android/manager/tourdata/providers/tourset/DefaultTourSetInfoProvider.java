/*
 * Maps a tour-set id to its remote request paths and its local files under one base folder, and
 * computes MD5 values of local files through the injected converter. Remote paths embed the id and
 * the asset profile as a query parameter, while every local path ignores the id: the tour set is
 * always the single tourset.xml in the base folder. Asset paths are resolved relative to the base
 * folder and rejected with IllegalArgumentException when their canonical form lies outside it.
 */
package io.calvaza.android.manager.tourdata.providers.tourset;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class DefaultTourSetInfoProvider implements ItemInfoProvider {

    private final File baseFolder;
    private final String assetProfile;
    private final Converter<File,String> fileToMd5Converter;

    public DefaultTourSetInfoProvider(File baseFolder, String assetProfile, Converter<File, String> fileToMd5Converter) {
        this.baseFolder = baseFolder;
        this.assetProfile = assetProfile;
        this.fileToMd5Converter = fileToMd5Converter;
    }

    @Override
    public String remotePath(String id) {
        // For example, id "42" and profile "p" give "/object/42/tourset?assetprofile_pid=p"; the
        // profile is appended without URL encoding.
        return "/object/" + id + "/tourset?assetprofile_pid=" + assetProfile;
    }

    @Override
    public String localFolderPath(String id) {
        // The base folder is returned for any id, since all tour-set files share it.
        return baseFolder.getAbsolutePath();
    }

    @Override
    public String remoteZipPath(String pid) {
        return "/object/" + pid + "/zip?assetprofile_pid=" + assetProfile;
    }

    @Override
    public String localPath(String pid) {
        return localTourSetFile(pid).getAbsolutePath();
    }

    @Override
    public String updatedLocalPath(String id) {
        // The updated copy sits next to tourset.xml, for example ".../tourset.xml.updated", and
        // localUpdatedSize measures that file.
        return localPath(id) + ".updated";
    }

    @Override
    public String localMd5(String id) {
        return fileToMd5Converter.convert(localTourSetFile(id));
    }

    @Override
    public String localAssetPath(String id, Asset asset) {
        return localAssetFile(asset).getAbsolutePath();
    }

    @Override
    public String localAssetMd5(String id, String relativePath) {
        return fileToMd5Converter.convert(localAssetFile(relativePath));
    }

    @Override
    public long localUpdatedSize(String id) {
        // Commons IO sizeOf throws IllegalArgumentException when the file does not exist, so call
        // this only after an updated copy has been written.
        return FileUtils.sizeOf(new File(updatedLocalPath(id)));
    }

    private File localTourSetFile(String id) {
        // The id is unused, so one base folder holds exactly one tour set.
        return new File(baseFolder, "tourset.xml");
    }

    private File localAssetFile(Asset asset) {
        // The asset's source URI is treated as a path relative to the base folder.
        return localAssetFile(asset.getSource().getUri());
    }

    private File localAssetFile(String relativeUri) {
        File file = new File(baseFolder, relativeUri);
        try {
            String basePath = baseFolder.getCanonicalPath();
            // The separator is appended so that a sibling such as "/data/base2" cannot pass a
            // prefix test against "/data/base"; a URI that resolves to the base folder itself,
            // such as ".", is rejected as well.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if (!file.getCanonicalPath().startsWith(prefix)) {
                throw new IllegalArgumentException("Asset path outside of base folder: " + relativeUri);
            }
        } catch (IOException e) {
            // Failures while canonicalizing are also reported as IllegalArgumentException, so
            // callers handle one exception type.
            throw new IllegalArgumentException("Cannot resolve asset path: " + relativeUri, e);
        }
        return file;
    }
}
