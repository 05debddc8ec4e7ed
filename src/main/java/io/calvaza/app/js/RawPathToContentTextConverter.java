/*
 * Reads a raw resource of the app package, found by its resource name, and returns its whole
 * content decoded as UTF-8 text. A failed lookup, a null stream and a read error all come back as
 * an empty string rather than null or an exception. The stream, reader and writer are held in
 * fields only for the length of one call and are released in the finally block. Two concurrent
 * calls on one instance would share them, and the buffer too.
 */
package io.calvaza.app.js;

import android.content.Context;
import android.util.Log;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.android.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

public class RawPathToContentTextConverter implements Converter<String, String> {
    private static final String TAG = RawPathToContentTextConverter.class.getSimpleName();
    /**
     * Shared 4096-char read buffer. Stale contents from earlier calls never leak into the result,
     * because only the first n chars of each read are written.
     */
    private final char[] buffer = new char[1024 * 4];
    private InputStream inputStream;
    private InputStreamReader inputStreamReader;
    private StringWriter writer;
    private Context applicationcontext;

    public RawPathToContentTextConverter(Context applicationcontext) {
        this.applicationcontext = applicationcontext;

        Log.d(TAG,""+applicationcontext.getResources().getIdentifier("scenario", "raw", applicationcontext.getPackageName()));
    }

    @Override
    public String convert(String rawResourcePath) {
        if (rawResourcePath == null) {
            return "";
        }
        try {
            int resourceNumber;
            // This path is used only in log messages. The lookup below uses the bare name.
            String rawResourcePathTmp = "res/raw/" + rawResourcePath;
            Log.d(TAG,"Resource  for "+rawResourcePathTmp);

            // getIdentifier takes the resource name without folder or extension, for example
            // "intro" for res/raw/intro.json. It returns 0 when no such resource exists.
            resourceNumber = applicationcontext.getResources().getIdentifier(rawResourcePath, "raw", applicationcontext.getPackageName());

            Log.d(TAG,"Ressource number "+resourceNumber);

            if (resourceNumber==0) { // Ressource not found
                Log.d(TAG,"Input is null "+rawResourcePathTmp);
                return "";
            }

            inputStream = applicationcontext.getResources().openRawResource(resourceNumber);


            if (inputStream == null) {

                Log.d(TAG,"Input is null "+rawResourcePathTmp);
                return "";
            }
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            writer = new StringWriter();

            int n;
            // Copies in chunks of up to 4096 chars until read returns -1 at end of stream. A
            // 10000-char resource takes three reads, of 4096, 4096 and 1808 chars.
            while (-1 != (n = inputStreamReader.read(buffer))) {
                writer.write(buffer, 0, n);
            }

            return writer.toString();
        } catch (IOException e) {
            Log.e(TAG, "Can not convert raw resource.", e);
            return "";
        } finally {

            Log.d(TAG,"Finally null");
            // Runs on every exit path, including the early empty returns. The fields are nulled
            // afterwards so the next call starts with no stale references.
            FileUtils.close(writer, inputStreamReader, inputStream);
            writer = null;
            inputStreamReader = null;
            inputStream = null;
        }
    }
}
