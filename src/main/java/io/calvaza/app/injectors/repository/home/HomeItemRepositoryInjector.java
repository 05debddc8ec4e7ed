/*
 * Builds a new HomeItemRepository on each call, pairing the UI retriever with the converter from
 * UI home entries to home items.
 */
package io.calvaza.app.injectors.repository.home;

import io.calvaza.app.repository.home.HomeItemRepository;
import io.calvaza.app.repository.home.UiHomeItemRepository;

import static io.calvaza.android.ui.CalvazaUi.calvazaUiRetriever;
import static io.calvaza.app.injectors.ConverterInjector.uiHomeEntryToHomeItemConverter;

public class HomeItemRepositoryInjector {

  public static HomeItemRepository homeItemRepository() {
    return new UiHomeItemRepository(calvazaUiRetriever(), uiHomeEntryToHomeItemConverter());
  }

}
