/*
 * Computes an asset's height-to-width ratio by decoding only the image header, either from a local
 * file or from an HTTP(S) response fetched with the injected OkHttp client. Non-image assets and
 * unsupported URI schemes get a fixed ratio of 9/16. A failed network read is logged and yields 1.
 * A null input yields 0.
 */
package io.calvaza.app.converters.media;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.apache.commons.io.IOUtils;

public class AssetUriToImageRatioConverter implements Converter<AssetUri, Float>{

    private final OkHttpClient okHttpClient;

    public AssetUriToImageRatioConverter(OkHttpClient okHttpClient){
        this.okHttpClient = okHttpClient;
    }


    @Override
    public Float convert(AssetUri input) {

        if(input == null) return 0f;

        if(input.getType() != AssetType.IMAGE){
            // 0.5625 equals 9/16. It is returned without reading anything.
            return 0.5625f;
        }

        String uriString = input.getUri();
        InputStream in = null;

        try {
            // Only the bounds are needed to compute the ratio
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (uriString.startsWith("file://")) {
                String path = Uri.parse(uriString).getPath();
                BitmapFactory.decodeFile(path,options);
            } else if (uriString.startsWith("http://") || uriString.startsWith("https://")) {
                in = okHttpClient.newCall(new Request.Builder().url(uriString).build()).execute().body().byteStream();
                BitmapFactory.decodeStream(in, null, options);
            } else {
                return 0.5625f;
            }
            // Because only the bounds were decoded, outHeight and outWidth are filled in but no
            // pixels are allocated. For example, a 1920x1080 image gives 1080/1920 = 0.5625.
            return ((float) options.outHeight / (float) options.outWidth);

        } catch (IOException e) {
            Log.e("AssetUri", "Unable to retrieve bitmap for " + uriString + " for ratio");
        } finally {
            IOUtils.closeQuietly(in);
        }

        // Reached only after an IOException from the network call.
        return 1f;
    }

}
