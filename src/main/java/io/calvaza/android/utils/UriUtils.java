/*
 * Turns a file path into a file URI string and a Uri into its string, with null for missing input.
 */
package io.calvaza.android.utils;

import android.net.Uri;

import io.calvaza.android.common.utils.StringUtils;

public class UriUtils {

    public static String pathToFileUri(String path) {
        return StringUtils.isEmptyOrNull(path) ? null : "file://" + path;
    }

    public static String uriToString(Uri uri) {
        return uri == null ? null : uri.toString();
    }
}
