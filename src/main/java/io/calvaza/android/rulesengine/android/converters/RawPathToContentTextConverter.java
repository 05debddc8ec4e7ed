/*
 * Reads a file under res/raw/ through the class loader and returns it whole as UTF-8 text. It
 * returns an empty string when the path is null, the resource is missing, or reading fails;
 * failures are logged. The buffer and stream fields belong to the instance and are reused on every
 * call, so two calls running at once on one instance would share them.
 */
package io.calvaza.android.rulesengine.android.converters;

import android.util.Log;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.android.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

public class RawPathToContentTextConverter implements Converter<String, String> {

    // CONSTANTS

    private static final String TAG = RawPathToContentTextConverter.class.getSimpleName();

    // FIELDS

    private final char[] buffer = new char[4096];

    private InputStream inputStream;

    private InputStreamReader inputStreamReader;

    private StringWriter writer;

    // PUBLIC API

    @Override
    public String convert(String rawPath) {
        if (rawPath == null) {
            return "";
        }

        try {
            // For example, "scenario.js" becomes "res/raw/scenario.js".
            String path = "res/raw/" + rawPath;

            inputStream = RawPathToContentTextConverter.class.getClassLoader().getResourceAsStream(path);
            if (inputStream == null) {
                throw new IOException("No raw resource: " + path);
            }
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            writer = new StringWriter();

            int rCount;

            // read returns the number of chars it filled, or -1 at the end. Only the first rCount
            // chars are written, because the last chunk may be shorter than the buffer.
            while (-1 != (rCount = inputStreamReader.read(buffer))) {
                writer.write(buffer, 0, rCount);
            }

            return writer.toString();
        } catch (IOException e) {
            Log.e(TAG, "Can not convert raw resource.", e);

            return "";
        } finally {
            // The finally block runs on the success path too, after the return value has been
            // taken. Nulling the fields drops the closed streams before the next call reuses them.
            FileUtils.close(writer, inputStreamReader, inputStream);

            writer = null;
            inputStreamReader = null;
            inputStream = null;
        }
    }
}
