/*
 * Builds a new app metadata repository on each call, giving the base URL and tour set id through
 * the UI retriever.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.mvp.repository.AppMetadataRepository;
import io.calvaza.app.repository.DefaultAppMetadataRepository;

public class AppMetadataRepositoryInjector {

    public static AppMetadataRepository appMetadataRepository() {
        return new DefaultAppMetadataRepository(CalvazaUi.calvazaUiRetriever());
    }
}
