package io.calvaza.android.continuum.converters;

import android.webkit.MimeTypeMap;

import io.calvaza.android.common.Converter;

import java.io.File;
import java.util.Locale;

/**
 * The MIME type Android knows for the file's extension, or a wildcard when it knows none.
 */
public class FileToMimeTypeConverter implements Converter<File, String> {

    @Override
    public String convert(File input) {
        String name = input.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType == null ? "*/*" : mimeType;
    }
}
