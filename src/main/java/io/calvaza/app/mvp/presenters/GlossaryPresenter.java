/*
 * Fetches glossary definitions for a glossary view: one definition for nodeId, or the full list
 * when nodeId is null. Progress is shown before the request and hidden on each result or error,
 * and an error shows the no-results state. stopPresenting cancels whichever request was made.
 */
package io.calvaza.app.mvp.presenters;

import io.calvaza.app.mvp.bean.GlossaryDefinition;
import io.calvaza.app.mvp.repository.GlossaryRepository;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.GlossaryView;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class GlossaryPresenter {

    private final GlossaryView view;
    private final GlossaryRepository glossaryRepository;
    private final String nodeId;

    /**
     * Replaced in either branch, and the no-op default lets stopPresenting run before
     * startPresenting.
     */
    private Subscription subscription = new NoOpSubscription();

    public GlossaryPresenter(GlossaryView view, GlossaryRepository glossaryRepository, String nodeId) {
        this.view = view;
        this.glossaryRepository = glossaryRepository;
        this.nodeId = nodeId;
    }

    public void startPresenting() {
        view.showProgress();
        // Only null selects the all-definitions branch; an empty string still goes through
        // getDefinitionFor.
        if (nodeId != null) {
            subscription = glossaryRepository.getDefinitionFor(nodeId)
                    .subscribe(new Action1<GlossaryDefinition>() {
                        @Override
                        public void call(GlossaryDefinition glossaryDefinition) {
                            view.hideProgress();
                            view.displayDefinition(glossaryDefinition);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            view.hideProgress();
                            view.displayNoResults();
                        }
                    });
        } else {
            subscription = glossaryRepository.getAllDefinitions()
                    .subscribe(new Action1<List<GlossaryDefinition>>() {
                        @Override
                        public void call(List<GlossaryDefinition> glossaryDefinitions) {
                            view.hideProgress();
                            // The list is passed on as received, so an empty list is displayed as
                            // such. Only an error leads to displayNoResults.
                            view.displayAllDefinitions(glossaryDefinitions);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            view.hideProgress();
                            view.displayNoResults();
                        }
                    });
        }
    }

    public void stopPresenting() {
        subscription.unsubscribe();
    }
}
