/*
 * Lazily builds a single shared Picasso instance on the first call and returns it on later calls.
 * It downloads images through an OkHttp3Downloader backed by the app's general OkHttp client.
 */
package io.calvaza.app.injectors;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.network.OkHttpInjector;

public class PicassoInjector {

    private static Picasso picasso;

    public static Picasso picasso() {
        if (picasso == null) {
            picasso = new Picasso.Builder(ApplicationInjector.applicationContext())
                    .downloader(downloader()).build();
        }
        return picasso;
    }

    private static Downloader downloader() {
        // Runs only during the first picasso() call, so the OkHttp client obtained at that moment
        // is the one the shared Picasso keeps.
        return new OkHttp3Downloader(OkHttpInjector.okHttpClient());
    }

}
