/*
 * Answers local-database questions by delegating to injected parts: the database file and asset
 * folder come from providers, asset paths from a converter, and checksums from a file-to-MD5
 * converter applied to those same files.
 */
package io.calvaza.android.manager.tourdata.database.provider;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.manager.tourdata.database.DbInfoProvider;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;

import java.io.File;

/**
 * Default implementation of the {@link DbInfoProvider}
 */
public class DefaultDbInfoProvider implements DbInfoProvider {

    private final Provider<File> dbFileProvider;
    private final Provider<File> assetFolderProvider;
    /**
     * Used for both asset and database checksums, so both are computed the same way.
     */
    private final Converter<File, String> fileToMd5Converter;
    private final Converter<Asset, AssetFile> assetToAssetFileConverter;

    public DefaultDbInfoProvider(Provider<File> dbFileProvider, Provider<File> assetFolderProvider
            , Converter<File, String> fileToMd5Converter
            , Converter<Asset, AssetFile> assetToAssetFileConverter) {
        this.dbFileProvider = dbFileProvider;
        this.assetFolderProvider = assetFolderProvider;
        this.fileToMd5Converter = fileToMd5Converter;
        this.assetToAssetFileConverter = assetToAssetFileConverter;
    }

    @Override
    public String databaseRemotePath() {
        // A constant, independent of the injected providers.
        return "/path";
    }

    @Override
    public File databaseFile() {
        return dbFileProvider.get();
    }

    @Override
    public File assetFile(Asset asset) {
        // The converted asset path is resolved under the asset folder, e.g. folder "/x/assets" and
        // path "img/a.png" give "/x/assets/img/a.png"; the folder provider is queried on every
        // call.
        return new File(assetFolderProvider.get(), assetToAssetFileConverter.convert(asset).getPath());
    }

    @Override
    public String assetMd5(Asset asset) {
        // Hashes exactly the file assetFile returns, so checksum and location always agree.
        return fileToMd5Converter.convert(assetFile(asset));
    }

    @Override
    public String databaseMd5() {
        return fileToMd5Converter.convert(databaseFile());
    }
}
