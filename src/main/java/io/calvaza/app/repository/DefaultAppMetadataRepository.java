/*
 * Supplies app metadata read from the manifest: the inventory id used as the tour set id, and the
 * API base URL. The base URL is normalised to end with a slash, or replaced by a fixed default
 * when it is empty or null.
 */
package io.calvaza.app.repository;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.ui.CalvazaUiRetriever;
import io.calvaza.app.mvp.repository.AppMetadataRepository;

public class DefaultAppMetadataRepository implements AppMetadataRepository {

    private static final String DEFAULT_BASE_URL = "http://api.platform.example/";

    private final CalvazaUiRetriever uiRetriever;

    public DefaultAppMetadataRepository(CalvazaUiRetriever uiRetriever) {
        this.uiRetriever = uiRetriever;
    }


    @Override
    public String getBaseUrl() {

        final String baseUrl = CalvazaManifest.getManifestExtractor().baseUrl();
        // An empty or null manifest value falls back to the default. Otherwise a slash is appended
        // only when missing: api/v2 becomes api/v2/, while api/v2/ is returned unchanged.
        if (StringUtils.isEmptyOrNull(baseUrl)) {
            return DEFAULT_BASE_URL;
        } else if (baseUrl.endsWith("/")) {
            return baseUrl;
        } else {
            return new StringBuilder(baseUrl).append("/").toString();
        }

    }

    @Override
    public String getTourSetId() {
        return CalvazaManifest.getManifestExtractor().inventoryId();
    }
}
