/*
 * Holds process-wide playback dependencies in static fields: a position repository, an HTTP
 * client, a bandwidth meter, a listener, a content-type predicate and default request properties.
 * initialize fills all of them from a Configuration, and the static getters hand them to the rest
 * of the player. Every getter therefore returns null until initialize has run once.
 */
package io.calvaza.android.player.video;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.common.base.Predicate;

import io.calvaza.android.player.video.repository.DefaultPositionRepository;
import io.calvaza.android.player.video.repository.PositionRepository;

import okhttp3.OkHttpClient;

public class CalvazaVideo {

    private static DefaultBandwidthMeter bandwithMeter;

    private static OkHttpClient okHttpClient;

    private static PositionRepository positionRepository;

    private static CalvazaVideoListener videoListener;

    private static Predicate<String> contentTypePredicate;

    private static HttpDataSource.RequestProperties defaultRequestProperties;

    /**
     * Builds a default Configuration and passes the application context rather than the caller's,
     * so the repository is built from the application-wide context even when an Activity calls
     * this.
     */
    public static synchronized void initialize(Context context) {
        initialize(context.getApplicationContext(), new Configuration());
    }

    /**
     * Calling this again replaces every shared value. The converters read the predicate
     * on each convert call, so sources built afterwards use the new values.
     */
    public static synchronized void initialize(Context context, Configuration configuration) {
        positionRepository = new DefaultPositionRepository(context);
        videoListener = configuration.videoListener;

        okHttpClient = configuration.okHttpClient;
        // A fresh meter is created on each initialize, so bandwidth estimates from an earlier call
        // are dropped.
        bandwithMeter = new DefaultBandwidthMeter();
        // Both are reset to null on every initialize, and this class assigns them nothing else.
        // The video converter then leaves its predicate unset, while the subtitle converter passes
        // the null straight through.
        contentTypePredicate = null;
        defaultRequestProperties = null;
    }

    public static PositionRepository getPositionRepository() {
        return positionRepository;
    }

    public static DefaultBandwidthMeter getBandwithMeter() {
        return bandwithMeter;
    }

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static Predicate<String> getContentTypePredicate() {
        return contentTypePredicate;
    }

    public static HttpDataSource.RequestProperties getDefaultRequestProperties() {
        return defaultRequestProperties;
    }

    public static CalvazaVideoListener videoListener() {
        return videoListener;
    }

    /**
     * A builder whose with methods change this instance and return it for chaining. initialize
     * copies the values out, so later calls on the same Configuration do not reach the stored
     * fields.
     */
    public static class Configuration {

        /**
         * Defaults used when the caller overrides nothing: a plain OkHttp client and a listener
         * that does nothing.
         */
        private OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

        private CalvazaVideoListener videoListener = CalvazaVideoListener.NO_OP;

        public Configuration withOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public Configuration withListener(CalvazaVideoListener listener) {
            videoListener = listener;
            return this;
        }

    }

}
