/*
 * Maps a remote or asset URI to an absolute path inside the folder given by baseFolderProvider.
 * For empty or unsupported input it logs at debug level and returns null. For http, https and file
 * URLs, only the last path segment is kept as the file name. For the asset scheme, the file name
 * comes from assetIdToFilenameConverter.
 */
package io.calvaza.android.ui.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.Logger;

import java.io.File;

public class UrlToLocalPathConverter implements Converter<String, String> {
    private static final String SCHEME_ASSET = "wzasset://";
    private final Provider<File> baseFolderProvider;
    private final Converter<String, String> assetIdToFilenameConverter;
    private final Logger logger;

    public UrlToLocalPathConverter(Provider<File> baseFolderProvider, Converter<String, String> assetIdToFilenameConverter, Logger logger) {
        this.baseFolderProvider = baseFolderProvider;
        this.assetIdToFilenameConverter = assetIdToFilenameConverter;
        this.logger = logger;
    }

    @Override
    public String convert(String from) {
        String filePath = null;

        if (StringUtils.isNotEmpty(from)) {
            if (from.startsWith("http://") || from.startsWith("https://") || from.startsWith("file://")) {
                final String fileName = from.substring(from.lastIndexOf("/"));
                // The base folder is asked for again on each call, not cached, so each call
                // resolves against the provider's current folder.
                final File file = new File(baseFolderProvider.get(), fileName);
                filePath = file.getAbsolutePath();
            } else if (from.startsWith(SCHEME_ASSET)) {
                final String assetId = from.substring(SCHEME_ASSET.length());
                final String fileName = assetIdToFilenameConverter.convert(assetId);
                final File file = new File(baseFolderProvider.get(), fileName);
                filePath = file.getAbsolutePath();
            }
        }

        if (filePath == null) {
            logger.debug("Not supported uri: " + from);
        }

        return filePath;
    }
}
