/*
 * Produces home grid items by reading home entries from the UI retriever and converting each one
 * with the injected converter.
 */
package io.calvaza.app.repository.home;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.ui.CalvazaUiRetriever;
import io.calvaza.android.ui.models.HomeEntry;
import io.calvaza.app.models.home.CalvazaGridItem;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class UiHomeItemRepository implements HomeItemRepository {

    private final CalvazaUiRetriever calvazaUiRetriever;
    private final Converter<HomeEntry, CalvazaGridItem> uiHomeEntryToHomeItemConverter;

    public UiHomeItemRepository(CalvazaUiRetriever calvazaUiRetriever, Converter<HomeEntry, CalvazaGridItem> uiHomeEntryToHomeItemConverter) {
        this.calvazaUiRetriever = calvazaUiRetriever;
        this.uiHomeEntryToHomeItemConverter = uiHomeEntryToHomeItemConverter;
    }

    //region HomeItemRepository

    @Override
    public Observable<CalvazaGridItem> getItems() {
        // Defer makes the entries load again on each subscription, rather than once when getItems
        // is called.
        return Observable.defer(new Func0<Observable<CalvazaGridItem>>() {
            @Override
            public Observable<CalvazaGridItem> call() {
                // Entries are looked up under this fixed template key, and the converted list is
                // emitted in its own order.
                List<HomeEntry> homeEntries = calvazaUiRetriever.getHomeEntries("template.mobile2.home.list.entries");
                return Observable.from(ListUtils.convertList(homeEntries, uiHomeEntryToHomeItemConverter));
            }
        });
    }

    //endregion
}
