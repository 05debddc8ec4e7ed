/*
 * When connectivity changes and a network is available, requests an update of the tour set and
 * then one update per tour id the repository returns. The ids arrive through an Rx pipeline shaped
 * by the transformer provider, with errors handed to a no-op action. Without a network the
 * broadcast is ignored.
 */
package io.calvaza.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.calvaza.android.manager.tourdata.persistence.ReadableTourRepository;
import io.calvaza.app.injectors.RxInjectors;
import io.calvaza.app.injectors.deciders.NetworkDeciderInjector;
import io.calvaza.app.injectors.tourdata.TourRepositoryInjector;
import io.calvaza.app.injectors.updaters.UpdatersInjector;
import io.calvaza.app.mvp.deciders.NetworkDecider;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.TransformerProvider;
import io.calvaza.app.mvp.updaters.DataUpdaters;

import java.util.List;

import rx.functions.Action1;

public class ConnectivityChangedReceiver extends BroadcastReceiver {

    private final DataUpdaters dataUpdaters;
    private final NetworkDecider networkDecider;
    private final ReadableTourRepository readableTourRepository;
    private TransformerProvider transformerProvider;

    /**
     * The no-argument constructor lets the system create the receiver; it takes its collaborators
     * from the injectors.
     */
    public ConnectivityChangedReceiver() {
        this(UpdatersInjector.dataUpdaters(), NetworkDeciderInjector.networkDecider(), TourRepositoryInjector.readableTourRepository(), RxInjectors.transformerProvider());
    }

    public ConnectivityChangedReceiver(DataUpdaters dataUpdaters, NetworkDecider networkDecider, ReadableTourRepository readableTourRepository, TransformerProvider transformerProvider) {
        this.dataUpdaters = dataUpdaters;
        this.networkDecider = networkDecider;
        this.readableTourRepository = readableTourRepository;
        this.transformerProvider = transformerProvider;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Offline, nothing is requested; only a later broadcast that finds a network triggers
        // updates.
        if (networkDecider.hasNetwork()) {
            dataUpdaters.updateTourSet();
            // The id list is queried right after updateTourSet is called, and query errors go to
            // NoOpAction instead of the success callback, so a failed lookup triggers no per-tour
            // updates.
            readableTourRepository.getAvailableTourIds("%")
                .compose(transformerProvider.<String>getForList(String.class))
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> tourIds) {
                        // Each id gets its own update request; an empty list triggers none.
                        for (String tourId : tourIds) {
                            dataUpdaters.updateTour(tourId);
                        }
                    }
                }, new NoOpAction());
        }
    }


}
