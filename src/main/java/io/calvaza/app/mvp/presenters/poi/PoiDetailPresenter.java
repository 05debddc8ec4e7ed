/*
 * Fills the detail screen for one stop by opening several independent streams and routing each
 * result to the view. startPresenting starts four of them: the map cluster lookup, which enables
 * the locate button; the bonus items; the stop's main detail; and the favorite state. The main
 * detail then branches on its aspect into a person, artwork or default layout, and each layout may
 * open a further details or related-items stream. Every stream is held in its own Subscription
 * field, all cancelled by stopPresenting, and refreshFavoriteState re-queries only the favorite
 * button.
 */
package io.calvaza.app.mvp.presenters.poi;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.common.utils.ObjectUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.PoiDetail;
import io.calvaza.app.mvp.bean.RelationType;
import io.calvaza.app.mvp.bean.aspects.ArtworkDetail;
import io.calvaza.app.mvp.bean.aspects.PersonDetail;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.bonus.BonusItem;
import io.calvaza.app.mvp.bean.bonus.BonusType;
import io.calvaza.app.mvp.deciders.continuum.State;
import io.calvaza.app.mvp.deciders.continuum.VisitContinuumDecider;
import io.calvaza.app.mvp.repository.map.MapRepository;
import io.calvaza.app.mvp.repository.tour.ArtworkRepository;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.mvp.repository.tour.TourRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.util.CollectionUtils;
import io.calvaza.app.mvp.views.PoiDetailView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class PoiDetailPresenter {
    /**
     * Each field starts as a placeholder so stopPresenting can unsubscribe all six even when a
     * branch, such as the person or artwork details, never ran.
     */
    private Subscription subscription = new NoOpSubscription();
    private Subscription detailsSubscription = new NoOpSubscription();
    private Subscription favoriteSubscription = new NoOpSubscription();
    private Subscription bonusSubscription = new NoOpSubscription();
    private Subscription subPoiSubscription = new NoOpSubscription();
    private Subscription mapSubscription = new NoOpSubscription();

    private final PoiDetailView view;
    private final TourRepository tourRepository;
    private final MapRepository mapRepository;
    private final RelationRepository relationRepository;
    private final VisitContinuumDecider visitContinuumDecider;
    private final ArtworkRepository artworkRepository;
    private final String collectionId;
    private final String tourId;
    private final String stopId;
    /**
     * Turns the HTML title and subject into raw text for the audio player.
     */
    private final Converter<String, String> htmlToRawTextConverter;
    /**
     * Combined with collectionId, decides whether an artwork's related tours are shown.
     */
    private final boolean isExplore;

    public PoiDetailPresenter(PoiDetailView view, TourRepository tourRepository, MapRepository mapRepository, RelationRepository relationRepository,
            VisitContinuumDecider visitContinuumDecider, ArtworkRepository artworkRepository,
            String collectionId, String tourId, String stopId,
            Converter<String, String> htmlToRawTextConverter, boolean isExplore) {
        this.view = view;
        this.tourRepository = tourRepository;
        this.mapRepository = mapRepository;
        this.relationRepository = relationRepository;
        this.visitContinuumDecider = visitContinuumDecider;
        this.artworkRepository = artworkRepository;
        this.collectionId = collectionId;
        this.tourId = tourId;
        this.stopId = stopId;
        this.htmlToRawTextConverter = htmlToRawTextConverter;
        this.isExplore = isExplore;
    }

    public void startPresenting() {
        mapSubscription.unsubscribe();
        // A collection context takes priority: with a non-null collectionId the cluster is looked
        // up in that collection, otherwise in the tour given by tourId.
        Observable<String> clusterObservable = collectionId != null ? mapRepository.observeCollectionClusterIdFor(collectionId, stopId) :
                mapRepository.observeClusterIdFor(tourId, stopId);
        mapSubscription = clusterObservable.subscribe(new Action1<String>() {
            @Override
            public void call(String clusterId) {
                // The locate button appears only for a non-empty cluster id; a null or empty id
                // leaves it hidden.
                if (StringUtils.isNotEmpty(clusterId)){
                    view.displayLocateButton();
                }
            }
        }, new NoOpAction());

        bonusSubscription.unsubscribe();
        bonusSubscription = relationRepository.observeBonusItem(tourId, stopId).subscribe(new Action1<List<BonusItem>>() {
            @Override
            public void call(List<BonusItem> list) {
                if (ListUtils.isNotEmpty(list)) {
                    // Splits bonus items by type and keeps their order. For three items typed X,
                    // GAME and Y, gameItems holds the GAME one and otherItems holds X then Y. An
                    // empty list skips displayBonus entirely.
                    List<BonusItem> otherItems = new ArrayList<>();
                    List<BonusItem> gameItems = new ArrayList<>();
                    for (BonusItem item: list) {
                        if (item.getType() == BonusType.GAME) {
                            gameItems.add(item);
                        } else {
                            otherItems.add(item);
                        }
                    }
                    view.displayBonus(otherItems, gameItems);
                }
            }
        }, new NoOpAction());

        subscription = tourRepository.observePoiDetail(tourId, stopId).subscribe(new Action1<PoiDetail>() {
            @Override
            public void call(PoiDetail poiDetail) {
                // Description and media are shown for every aspect, before the aspect-specific
                // layout is chosen.
                view.displayDescription(poiDetail.getDescription());
                view.displayMedias(poiDetail.getImagesRatio(), poiDetail.getMediaUris());
                // The player is built only when there is an audio asset. Its cover image is the
                // first media URI, or null when there are no media.
                if (poiDetail.getAudio() != null) {
                    AssetUri uri = CollectionUtils.firstItemOrNull(poiDetail.getMediaUris());
                    view.displayPlayer(PlayerData.Builder.playerData()
                            .withTrackId(poiDetail.getAudio().getAssetId())
                            .withTitle(htmlToRawTextConverter.convert(poiDetail.getTitle()))
                            .withSubtitle(htmlToRawTextConverter.convert(poiDetail.getSubject()))
                            .withImageUri(uri == null ? null : uri.getUri())
                            .withAudioUri(poiDetail.getAudio().getUri())
                            .build());
                }
                // The adapted-contents block shows when at least one of the three ids is set; the
                // view then receives all three, including any null ones.
                if (ObjectUtils.atLeastOneIsNotNull(poiDetail.getLsfAssetId(), poiDetail.getAudioTranscriptionPoiId(), poiDetail.getFalcPoiId())) {
                    view.displayAdaptedContents(poiDetail.getLsfAssetId(), poiDetail.getAudioTranscriptionPoiId(), poiDetail.getFalcPoiId());
                }
                // A missing aspect falls back to the default layout. The early return keeps the
                // switch below from running on a null enum, which would throw.
                if (poiDetail.getAspect() == null) {
                    displayDefault(poiDetail);
                    return;
                }
                switch (poiDetail.getAspect()) {
                    case PERSON:
                        displayPerson(poiDetail);
                        break;
                    case ARTWORK:
                        displayArtwork(poiDetail);
                        break;
                    default:
                        displayDefault(poiDetail);
                }
            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {}
        });
        // The favorite state is queried independently of the detail stream, so the button can
        // appear before or after the content.
        updateFavoriteState();
    }

    private void updateFavoriteState() {
        favoriteSubscription.unsubscribe();
        favoriteSubscription = visitContinuumDecider.applyToNode(stopId).subscribe(
                new Action1<State>() {
                    @Override
                    public void call(State state) {
                        // ADD passes false and REMOVE passes true to displayFavoriteButton; any
                        // other state leaves the button untouched.
                        switch (state) {
                            case ADD:
                                view.displayFavoriteButton(false);
                                break;
                            case REMOVE:
                                view.displayFavoriteButton(true);
                                break;
                        }
                    }
                }, new NoOpAction());
    }

    /**
     * The person's name comes from a separate person-detail lookup, while loadSubPoi loads the
     * related items in parallel.
     */
    private void displayPerson(PoiDetail poiDetail) {
        detailsSubscription = tourRepository.observePersonDetail(poiDetail.getId())
                .subscribe(new Action1<PersonDetail>() {
                    @Override
                    public void call(PersonDetail detail) {
                        view.displayPersonName(detail.getFirstName(), detail.getLastName());
                    }
                }, new NoOpAction());
        loadSubPoi();
    }

    /**
     * The artwork detail and the IS_PART_OF relations load in parallel. Unlike the other layouts,
     * loadSubPoi is not used here, so only set memberships are shown, not the full related list.
     */
    private void displayArtwork(final PoiDetail poiDetail) {
        detailsSubscription = artworkRepository.observeArtworkDetail(poiDetail.getId()).subscribe(new Action1<ArtworkDetail>() {
            @Override
            public void call(ArtworkDetail detail) {
                // Falls back to the stop's own title, with an empty creation date, when the
                // artwork title is null or empty.
                if (detail.getTitle() != null && !detail.getTitle().isEmpty()) {
                    view.displayArtworkTitle(detail.getTitle(), detail.getCreationDate());
                } else {
                    view.displayArtworkTitle(poiDetail.getTitle(), "");
                }
                view.displayArtworkDetails(detail.getType(), detail.getReference(), detail.getAcquisition());
                if (ListUtils.isNotEmpty(detail.getAuthors())) {
                    view.displayArtworkAuthors(detail.getAuthors());
                }
                // Related tours are shown only if the artwork has at least one associated tour,
                // and only in explore mode or when the screen was opened from a collection.
                if (!detail.getAssociatedTourIds().isEmpty() && (isExplore || collectionId != null)) {
                    view.displayRelatedTours(detail.getAssociatedTourIds());
                }
            }
        }, new NoOpAction());
        subPoiSubscription = relationRepository.observeRelatedPoiItem(tourId, stopId)
                .map(new Func1<List<RelatedPoiItem>, List<RelatedPoiItem>>() {
                    @Override public List<RelatedPoiItem> call(List<RelatedPoiItem> list) {
                        // Keeps only IS_PART_OF relations: for a list with one IS_PART_OF item and
                        // two others, just that one item reaches displayArtworkSets.
                        List<RelatedPoiItem> partOfItems = new ArrayList<>();
                        for (RelatedPoiItem item: list) {
                            if (item.getType() == RelationType.IS_PART_OF) {
                                partOfItems.add(item);
                            }
                        }
                        return partOfItems;
                    }
                }).subscribe(new Action1<List<RelatedPoiItem>>() {
            @Override public void call(List<RelatedPoiItem> list) {
                if (ListUtils.isNotEmpty(list)) {
                    view.displayArtworkSets(list);
                }
            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {}
        });
    }

    /**
     * Used when the aspect is null or neither PERSON nor ARTWORK: shows the plain title, then the
     * unfiltered related items.
     */
    private void displayDefault(PoiDetail poiDetail) {
        view.displayDefaultTitle(poiDetail.getTitle());
        loadSubPoi();
    }

    /**
     * Shared by the person and default layouts. The list is unfiltered, so every related item is
     * shown, and the header appears only when that list is non-empty.
     */
    private void loadSubPoi() {
        subPoiSubscription = relationRepository.observeRelatedPoiItem(tourId, stopId).subscribe(new Action1<List<RelatedPoiItem>>() {
            @Override
            public void call(List<RelatedPoiItem> list) {
                if (ListUtils.isNotEmpty(list)) {
                    view.displayRelatedPoiHeader();
                    view.displayRelatedPois(list);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    public void stopPresenting() {
        subscription.unsubscribe();
        mapSubscription.unsubscribe();
        bonusSubscription.unsubscribe();
        favoriteSubscription.unsubscribe();
        detailsSubscription.unsubscribe();
        subPoiSubscription.unsubscribe();
    }

    /**
     * Cancels and repeats only the favorite-state query, leaving the detail streams running.
     */
    public void refreshFavoriteState() {
        updateFavoriteState();
    }
}
