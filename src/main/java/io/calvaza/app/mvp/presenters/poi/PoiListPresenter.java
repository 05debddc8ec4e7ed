/*
 * Builds a tour's item list, taking the list from a source that depends on the tour type.
 * startPresenting reads the tour metadata, shows its title and subject, then picks one of four
 * relation queries by type: LSF, AUDIO_DESCRIPTION and FALC each also get a header icon, and any
 * other type loads the artwork items. The chosen query is kept in listSubscription so
 * stopPresenting can cancel it along with the metadata stream. Item selections in LSF and
 * audio-description tours resolve a node id to an asset or POI id and ask the view to launch it.
 */
package io.calvaza.app.mvp.presenters.poi;

import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.data.TourMetadata;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.mvp.repository.tour.TourMetadataRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.PoiListView;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class PoiListPresenter {
    private Subscription detailSubscription = new NoOpSubscription();
    private Subscription listSubscription = new NoOpSubscription();
    private Subscription mapSubscription = new NoOpSubscription();

    private final PoiListView view;
    private final RelationRepository relationRepository;
    private final TourMetadataRepository tourMetadataRepository;
    /**
     * When true, startPresenting does not show the explore button.
     */
    private final boolean shouldHideExploreButton;
    private final String tourId;

    public PoiListPresenter(PoiListView view, RelationRepository relationRepository, TourMetadataRepository tourMetadataRepository, boolean shouldHideExploreButton, String tourId) {
        this.view = view;
        this.relationRepository = relationRepository;
        this.tourMetadataRepository = tourMetadataRepository;
        this.shouldHideExploreButton = shouldHideExploreButton;
        this.tourId = tourId;
    }

    public void startPresenting() {
        // The item query starts only after metadata arrives, because the tour type decides which
        // query to run.
        detailSubscription = tourMetadataRepository.observeMetadata(tourId).subscribe(new Action1<TourMetadata>() {
            @Override public void call(TourMetadata meta) {
                view.displayHeader(meta.getTitle(), meta.getSubject());
                switch (meta.getType()) {
                    case LSF:
                        view.displayLsfHeaderIcon();
                        loadLsfItems();
                        break;
                    case AUDIO_DESCRIPTION:
                        view.displayAudioDescriptionHeaderIcon();
                        loadAudioDescriptionItems();
                        break;
                    case FALC:
                        view.displayFALCHeaderIcon();
                        loadFalcItems();
                        break;
                    // Any type other than the three above uses the artwork relations and gets no
                    // header icon.
                    default:
                        loadDefaultItems();
                }
            }
        }, new NoOpAction());
        // The explore button does not wait for metadata; only the constructor flag decides it.
        if (!shouldHideExploreButton) {
            view.displayExploreButton();
        }
    }

    /**
     * The four loaders differ only in the repository query; each passes the list to displayItems
     * unchanged.
     */
    private void loadLsfItems() {
        listSubscription = relationRepository.observeTourLsfItem(tourId).subscribe(new Action1<List<RelatedPoiItem>>() {
            @Override public void call(List<RelatedPoiItem> list) {
                view.displayItems(list);
            }
        }, new NoOpAction());
    }

    private void loadAudioDescriptionItems() {
        listSubscription = relationRepository.observeTourAudioDescriptionItem(tourId).subscribe(new Action1<List<RelatedPoiItem>>() {
            @Override public void call(List<RelatedPoiItem> list) {
                view.displayItems(list);
            }
        }, new NoOpAction());
    }

    private void loadFalcItems() {
        listSubscription = relationRepository.observeTourFalcItem(tourId).subscribe(new Action1<List<RelatedPoiItem>>() {
            @Override
            public void call(List<RelatedPoiItem> list) {
                view.displayItems(list);
            }
        }, new NoOpAction());
    }

    private void loadDefaultItems() {
        listSubscription = relationRepository.observeTourArtworkItem(tourId).subscribe(new Action1<List<RelatedPoiItem>>() {
            @Override public void call(List<RelatedPoiItem> list) {
                view.displayItems(list);
            }
        }, new NoOpAction());
    }

    public void stopPresenting() {
        detailSubscription.unsubscribe();
        listSubscription.unsubscribe();
        mapSubscription.unsubscribe();
    }

    /**
     * Resolves a tapped node to its LSF asset id and passes that id to launchLsfVideo.
     */
    public void selectLsfNode(String nodeId) {
        relationRepository.observeLsfAssetIdFor(nodeId).subscribe(new Action1<String>() {
            @Override
            public void call(String assetId) {
                view.launchLsfVideo(assetId);
            }
        }, new NoOpAction());
    }

    /**
     * Same pattern for audio-description tours: the node id is mapped to a POI id, which
     * launchAudioDescription receives.
     */
    public void selectAudioDescriptionNode(String nodeId) {
        relationRepository.observeAudioDescriptionPoiIdFor(nodeId).subscribe(new Action1<String>() {
            @Override
            public void call(String poiId) {
                view.launchAudioDescription(poiId);
            }
        }, new NoOpAction());
    }
}
