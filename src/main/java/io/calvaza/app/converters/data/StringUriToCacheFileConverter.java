package io.calvaza.app.converters.data;

import android.content.Context;
import android.net.Uri;

import io.calvaza.android.common.Converter;

import java.io.File;
import java.util.UUID;

/**
 * The cache file a URI is downloaded to: one name per URI, ending with the URI's last segment.
 */
public class StringUriToCacheFileConverter implements Converter<String, File> {

    private final Context context;

    public StringUriToCacheFileConverter(Context context) {
        this.context = context;
    }

    @Override
    public File convert(String uri) {
        String lastSegment = Uri.parse(uri).getLastPathSegment();
        return new File(context.getCacheDir(), UUID.nameUUIDFromBytes(uri.getBytes()) + (lastSegment == null ? "" : "-" + lastSegment));
    }
}
