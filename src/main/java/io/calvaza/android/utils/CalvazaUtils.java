/*
 * Keeps process-wide settings in static fields: the capture flash colour, a locale provider, the
 * folder for captured media, a transformer applied to captured bitmaps and the HTML tag handler.
 * Setup runs as prepareFor(application), any with calls, then initialise(), which copies every
 * builder value into the statics at once; the camera view and HtmlUtils read them later through
 * the static getters. Until initialise runs the getters return null or 0, so it has to be called
 * before those readers.
 */
package io.calvaza.android.utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Html;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.utils.handlers.CompositeTagHandler;
import io.calvaza.android.utils.handlers.NoOpTagHandler;
import io.calvaza.android.utils.providers.AndroidLocaleProvider;

import java.io.File;

public class CalvazaUtils {

    private static int captureFlashColor;
    private static Provider<String> localeProvider;
    private static Provider<File> mediaDestinationProvider;
    private static Converter<Bitmap, Bitmap> capturedPictureTransformer;
    private static Html.TagHandler tagHandler;

    public static Builder prepareFor(Application application) {
        return new Builder(application);
    }

    /**
     * Overwrites all five settings together, so a repeated initialise also replaces a transformer
     * set earlier through setCapturedPictureTransformer.
     */
    private static void initialiseWith(Builder builder) {
        mediaDestinationProvider = builder.mediaDestinationProvider;
        captureFlashColor = builder.captureFlashColor;
        capturedPictureTransformer = builder.capturedPictureTransformer;
        localeProvider = builder.localeProvider;
        tagHandler = builder.tagHandler;
    }

    public static void setCapturedPictureTransformer(Converter<Bitmap, Bitmap> capturedPictureTransformer) {
        CalvazaUtils.capturedPictureTransformer = capturedPictureTransformer;
    }

    public static Provider<File> mediaDestinationProvider() {
        return mediaDestinationProvider;
    }

    public static Converter<Bitmap, Bitmap> capturedPictureTransformer() {
        return capturedPictureTransformer;
    }

    public static Provider<String> utilsLocaleProvider() {
        return localeProvider;
    }

    /**
     * Package-private; HtmlUtils passes this handler to Html.fromHtml.
     */
    static Html.TagHandler htmlCustomTagHandler() {
        return tagHandler;
    }

    public static int capturedFlashColor() {
        return captureFlashColor;
    }

    public static class Builder {

        /**
         * Defaults to the public DCIM directory, looked up again on every get call.
         */
        private Provider<File> mediaDestinationProvider = new Provider<File>() {
            @Override
            public File get() {
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            }
        };

        /**
         * Identity default, so captured bitmaps are saved unchanged.
         */
        private Converter<Bitmap, Bitmap> capturedPictureTransformer = new Converter<Bitmap, Bitmap>() {
            @Override
            public Bitmap convert(Bitmap item) {
                return item;
            }
        };

        private Provider<String> localeProvider = new AndroidLocaleProvider();

        private Html.TagHandler tagHandler = new NoOpTagHandler();

        /**
         * 0 is a fully transparent colour int, so by default the flash overlay shows nothing.
         */
        private int captureFlashColor = 0;

        private final Application application;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder withMediaDestinationFolder(Provider<File> mediaDestinationProvider) {
            this.mediaDestinationProvider = mediaDestinationProvider;
            return this;
        }

        public Builder withCapturedPictureTransformer(Converter<Bitmap, Bitmap> capturedPictureTransformer) {
            this.capturedPictureTransformer = capturedPictureTransformer;
            return this;
        }

        public Builder withLocaleProvider(Provider<String> localeProvider) {
            this.localeProvider = localeProvider;
            return this;
        }

        /**
         * All given handlers are merged into one composite handler, which replaces the default
         * no-op handler.
         */
        public Builder withTagHandler(Html.TagHandler ... tagHandlers) {
            this.tagHandler = CompositeTagHandler.compositeTagHandler(tagHandlers);
            return this;
        }

        public Builder withCaptureFlashColor(int captureFlashColor) {
            this.captureFlashColor = captureFlashColor;
            return this;
        }

        /**
         * Only this call publishes the builder's values; a builder that is never initialised has
         * no effect.
         */
        public void initialise() {
            initialiseWith(this);
        }
    }
}
