/*
 * Builds the two composite media view providers, one for pagers inside pages and one for the
 * full-screen media screen. Each composite ends with a placeholder provider.
 */
package io.calvaza.app.injectors.views.media;

import io.calvaza.app.views.media.MediaViewProvider;
import io.calvaza.app.views.media.providers.DefaultMediaVideoViewProvider;
import io.calvaza.app.views.media.providers.MediaImageViewProvider;
import io.calvaza.app.views.media.providers.PlaceHolderViewProvider;
import io.calvaza.app.views.media.providers.ThumbnailMediaVideoViewProvider;
import io.calvaza.app.views.media.providers.ZoomableImageMediaViewProvider;

import static io.calvaza.app.views.media.providers.CompositeMediaViewProvider.compositeMediaViewProvider;

public class MediaViewProviderInjector {

    /**
     * In-page pagers: video thumbnails and cropped images, else a placeholder.
     */
    public static MediaViewProvider defaultMediaViewProvider() {
        // A new composite on each call. Keep the placeholder provider last so it remains the
        // fallback after video and image.
        return compositeMediaViewProvider(new ThumbnailMediaVideoViewProvider(), new MediaImageViewProvider(), new PlaceHolderViewProvider());
    }

    /**
     * The media screen: playable videos and zoomable images, else a placeholder.
     */
    public static MediaViewProvider fullscreenMediaViewProvider() {
        // Same order as the default one: video, then image, then the placeholder.
        return compositeMediaViewProvider(new DefaultMediaVideoViewProvider(), new ZoomableImageMediaViewProvider(), new PlaceHolderViewProvider());
    }
}
