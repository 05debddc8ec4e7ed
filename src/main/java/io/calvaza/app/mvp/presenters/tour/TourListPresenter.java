/*
 * Shows a list of tours. If StringUtils.isEmptyOrNull(tag) holds, it observes all tours; otherwise
 * it observes only tours with that tag. Each emitted list goes straight to the view. Errors are
 * swallowed, so the last displayed list stays. The subscription starts as a no-op, so
 * stopPresenting can run before startPresenting.
 */
package io.calvaza.app.mvp.presenters.tour;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.bean.TourListItem;
import io.calvaza.app.mvp.repository.tour.TourRepository;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.TourListView;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class TourListPresenter {

    private final TourListView view;
    private final TourRepository tourRepository;

    private Subscription subscription = new NoOpSubscription();

    private final String tag;


    public TourListPresenter(TourListView view, TourRepository tourRepository, String tag) {
        this.view = view;
        this.tourRepository = tourRepository;
        this.tag = tag;
    }

    public void startPresenting() {

        Observable<List<TourListItem>> observable;
        observable = StringUtils.isEmptyOrNull(tag) ? tourRepository.observeAllTours() : tourRepository.observeToursWithTag(tag);
        subscription = observable.subscribe(new Action1<List<TourListItem>>() {
            @Override
            public void call(List<TourListItem> tourListItems) {
                view.displayItems(tourListItems);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // ignore
            }
        });
    }

    public void stopPresenting() {
        subscription.unsubscribe();
    }
}
