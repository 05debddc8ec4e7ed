/*
 * Caches the items of another HomeItemRepository in memory. On subscription, if the list is still
 * empty it falls through to the inner repository and records each item as it arrives; later
 * subscriptions replay the stored list and skip the inner source.
 */
package io.calvaza.app.repository.home;

import io.calvaza.app.models.home.CalvazaGridItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class InMemoryHomeItemRepository implements HomeItemRepository {

    private final HomeItemRepository innerRepository;
    private final List<CalvazaGridItem> items = new ArrayList<>();

    public InMemoryHomeItemRepository(HomeItemRepository innerRepository) {
        this.innerRepository = innerRepository;
    }

    @Override
    public Observable<CalvazaGridItem> getItems() {
        // The items list is read when subscribed to, not when this method is called, so
        // switchIfEmpty decides per subscription whether to fetch from the inner repository.
        return Observable.from(items)
                .switchIfEmpty(innerRepository.getItems()
                        .doOnNext(new Action1<CalvazaGridItem>() {
                            @Override
                            public void call(CalvazaGridItem calvazaGridItem) {
                                items.add(calvazaGridItem);
                            }
                        }));
    }
}
