/*
 * Drives a map screen of points of interest. It loads floor maps for a collection or a tour, picks
 * the map to show and passes selections, focus requests and nearby lookups to the view.
 * startPresenting starts the map load, onMapReady runs a one-time focus on focusedPoiId once the
 * view's map is ready, and stopPresenting cancels the four stored subscriptions. The load
 * callbacks fill maps, currentMap and tourType, and the selection and location methods read them.
 * A non-null collectionId switches each map and item query to its collection variant; otherwise
 * tourId is used.
 */
package io.calvaza.app.mvp.presenters.poi;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.app.mvp.bean.TourType;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.data.TourMetadata;
import io.calvaza.app.mvp.bean.map.PoiMap;
import io.calvaza.app.mvp.bean.map.PoiMapItem;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.repository.map.DisplayedMapRepository;
import io.calvaza.app.mvp.repository.map.LastKnownLocationRepository;
import io.calvaza.app.mvp.repository.map.MapRepository;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.mvp.repository.tour.TourMetadataRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.PoiMapView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class PoiMapPresenter {

    private final PoiMapView view;
    private final TourMetadataRepository tourMetadataRepository;
    private final MapRepository mapRepository;
    private final DisplayedMapRepository displayedMapRepository;
    private final LastKnownLocationRepository lastKnownLocationRepository;
    private final RelationRepository relationRepository;
    /**
     * Applied to each item of the current map in onNearbyClick to choose which main node ids to
     * focus.
     */
    private final Predicate<PoiMapItem> isNearbyPredicate;
    /**
     * Final and refilled in place on each emission, so defaultMap, getMapWith and
     * trackUserLocation always read the latest list; its order decides the fallback in defaultMap.
     */
    private final List<PoiMap> maps = new ArrayList<>();
    private final String collectionId;
    private final String tourId;
    private final String focusedPoiId;

    /**
     * Null until the first map is shown; selectMap ignores calls while it is null.
     */
    private PoiMap currentMap;
    /**
     * Set only once a focus item list reaches the view, so onMapReady keeps retrying the focus
     * until one does.
     */
    private boolean hasBeenFocused;
    /**
     * Overwritten from the tour metadata only in tour mode; collection mode keeps DEFAULT.
     * onItemSelected branches on it.
     */
    private TourType tourType = TourType.DEFAULT;
    /**
     * Each subscription starts as a no-op so unsubscribe can be called before any real
     * subscription exists.
     */
    private Subscription subscription = new NoOpSubscription();
    private Subscription itemsSubscription = new NoOpSubscription();
    private Subscription defaultMapSubscription = new NoOpSubscription();
    private Subscription focusSubscription = new NoOpSubscription();
    /**
     * Set when trackUserLocation switches floors and consumed by the non-focus branch of
     * onMapReady, so tracking runs after the new map is ready.
     */
    private boolean shouldMoveToUserPosition;

    public PoiMapPresenter(PoiMapView view, TourMetadataRepository tourMetadataRepository, MapRepository mapRepository,
                           DisplayedMapRepository displayedMapRepository, LastKnownLocationRepository lastKnownLocationRepository,
                           RelationRepository relationRepository, Predicate<PoiMapItem> isNearbyPredicate, String collectionId, String tourId,
                           String focusedPoiId) {
        this.view = view;
        this.tourMetadataRepository = tourMetadataRepository;
        this.mapRepository = mapRepository;
        this.displayedMapRepository = displayedMapRepository;
        this.lastKnownLocationRepository = lastKnownLocationRepository;
        this.relationRepository = relationRepository;
        this.isNearbyPredicate = isNearbyPredicate;
        this.collectionId = collectionId;
        this.tourId = tourId;
        this.focusedPoiId = focusedPoiId;
    }

    public void startPresenting() {
        reloadMaps();
    }

    private void reloadMaps() {
        // Cancels any earlier load and pending default-map choice so a reload does not leave two
        // streams writing maps and currentMap.
        subscription.unsubscribe();
        defaultMapSubscription.unsubscribe();

        Observable<List<PoiMap>> mapsObservable;
        if (collectionId != null) {
            mapsObservable = mapRepository.observeCollectionMaps(collectionId);
        } else {
            // In tour mode the metadata is read first, so tourType is recorded before any map list
            // is emitted.
            mapsObservable = tourMetadataRepository.observeMetadata(tourId).toObservable().concatMap(new Func1<TourMetadata, Observable<List<PoiMap>>>() {
                @Override
                public Observable<List<PoiMap>> call(TourMetadata tourMetadata) {
                    tourType = tourMetadata.getType();
                    return mapRepository.observeMaps(tourId);
                }
            });
        }

        subscription = mapsObservable.subscribe(new Action1<List<PoiMap>>() {
            @Override
            public void call(List<PoiMap> maps) {
                PoiMapPresenter.this.maps.clear();
                PoiMapPresenter.this.maps.addAll(maps);

                // The selector is only offered when there is a choice; with one map it is never
                // shown.
                if (PoiMapPresenter.this.maps.size() > 1) {
                    view.displaySelector(PoiMapPresenter.this.maps);
                }

                // A new emission cancels a default-map lookup still running from the previous one.
                defaultMapSubscription.unsubscribe();
                boolean loadDefault = true;
                // Keeps the user's current map across emissions by matching asset ids and swapping
                // in the fresh instance. A null asset id never matches. If several maps share the
                // id, each match redisplays and the last one wins.
                if (currentMap != null) {
                    for (PoiMap map : PoiMapPresenter.this.maps) {
                        String currentAssetId = currentMap.getAssetId();
                        if (currentAssetId != null && currentAssetId.equals(map.getAssetId())) {
                            currentMap = map;
                            displayedMapRepository.saveDisplayedFloor(currentMap.getFloor());
                            view.displayItems(currentMap);
                            refreshAroundMeVisibility();
                            loadDefault = false;
                        }
                    }
                }

                // Runs when there was no current map or its asset id is gone. The map holding the
                // focused POI is preferred, otherwise defaultMap. defaultMap() is evaluated right
                // away, so the non-empty check is what keeps maps.get(0) from failing. On an empty
                // list nothing is displayed and currentMap keeps its old value.
                if (loadDefault && !PoiMapPresenter.this.maps.isEmpty()) {
                    defaultMapSubscription = getMapWith(focusedPoiId)
                            .switchIfEmpty(Observable.just(defaultMap()))
                            .subscribe(new Action1<PoiMap>() {
                                @Override
                                public void call(final PoiMap defaultMap) {
                                    PoiMapPresenter.this.currentMap = defaultMap;
                                    displayedMapRepository.saveDisplayedFloor(currentMap.getFloor());
                                    view.displayItems(currentMap);
                                    refreshAroundMeVisibility();
                                }
                            });
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Nothing to do
            }
        });
    }

    /**
     * Picks the ground floor if present, else the first map. Example: floors [2, 0, -1] give the
     * floor 0 map; floors [1, 2] give the floor 1 map. Callers must ensure maps is not empty.
     */
    private PoiMap defaultMap() {
        for (PoiMap map : maps) {
            if (map.getFloor() == 0) {
                return map;
            }
        }

        return maps.get(0);
    }

    public void onMapReady() {
        // Focus happens at most once and only when a POI id was given; otherwise this call carries
        // out a pending move to the user's position.
        boolean mustFocus = !hasBeenFocused && focusedPoiId != null;
        if (mustFocus) {
            Observable<List<RelatedPoiItem>> mapItemsObservable;
            if (collectionId != null) {
                // Resolves the POI id to its cluster id, focuses that cluster on the view, then
                // loads the cluster's items for the list.
                mapItemsObservable = mapRepository.observeCollectionClusterIdFor(collectionId, focusedPoiId).concatMap(new Func1<String, Observable<List<RelatedPoiItem>>>() {
                    @Override
                    public Observable<List<RelatedPoiItem>> call(String clusterId) {
                        view.focusOn(Collections.singletonList(clusterId));
                        return mapRepository.observeCollectionItemsFor(collectionId, clusterId);
                    }
                });
            } else {
                mapItemsObservable = mapRepository.observeClusterIdFor(tourId, focusedPoiId).concatMap(new Func1<String, Observable<List<RelatedPoiItem>>>() {
                    @Override
                    public Observable<List<RelatedPoiItem>> call(String clusterId) {
                        view.focusOn(Collections.singletonList(clusterId));
                        return mapRepository.observeItemsFor(tourId, clusterId);
                    }
                });

            }
            // Cancels a previous focus attempt so repeated onMapReady calls do not stack requests.
            focusSubscription.unsubscribe();
            focusSubscription = mapItemsObservable.subscribe(new Action1<List<RelatedPoiItem>>() {
                @Override
                public void call(List<RelatedPoiItem> mapItems) {
                    view.showList(mapItems, focusedPoiId);
                    // Marked only after a list is shown; if the stream errors or emits nothing,
                    // the next onMapReady tries again.
                    hasBeenFocused = true;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Nothing to do
                }
            });
        } else {
            if (shouldMoveToUserPosition) {
                view.trackToUserPosition();
                shouldMoveToUserPosition = false;
            }
        }
    }

    /**
     * itemsSubscription covers requests from both selectPoiOnMap and onNearbyClick.
     */
    public void stopPresenting() {
        subscription.unsubscribe();
        itemsSubscription.unsubscribe();
        defaultMapSubscription.unsubscribe();
        focusSubscription.unsubscribe();
    }

    /**
     * The old list is hidden first so stale items do not stay visible while the new ones load.
     * Each selection cancels the previous item request, and no POI is highlighted in the list.
     */
    public void selectPoiOnMap(String mainNodeId) {
        view.hideList();
        view.focusOn(Collections.singletonList(mainNodeId));

        itemsSubscription.unsubscribe();

        Observable<List<RelatedPoiItem>> mapItems;
        if (collectionId != null) {
            mapItems = mapRepository.observeCollectionItemsFor(collectionId, mainNodeId);
        } else {
            mapItems = mapRepository.observeItemsFor(tourId, mainNodeId);
        }
        itemsSubscription = mapItems.subscribe(new Action1<List<RelatedPoiItem>>() {
            @Override
            public void call(List<RelatedPoiItem> mapItems) {
                view.showList(mapItems, null);
            }
        }, new NoOpAction());
    }

    /**
     * Only moves the focus; the list is left as it is.
     */
    public void selectPoiOnList(String mainNodeId) {
        view.focusOn(Collections.singletonList(mainNodeId));
    }

    public void clearSelection() {
        view.clearFocus();
        view.hideList();
    }

    public void selectMap(PoiMap map) {
        // Ignored before the first map is shown, for a null map, or for the same instance. The
        // check compares identity, so an equal but distinct map still triggers a switch.
        if (currentMap != null && currentMap != map && map != null) {
            currentMap = map;

            view.clearFocus();
            view.hideList();

            displayedMapRepository.saveDisplayedFloor(currentMap.getFloor());
            view.displayItems(currentMap);
            refreshAroundMeVisibility();
        }
    }

    /**
     * A null id gives an empty result, which reloadMaps turns into the default map.
     */
    private Observable<PoiMap> getMapWith(String mainNodeId) {
        if (mainNodeId == null) {
            return Observable.empty();
        }

        Observable<String> mainNodeIdsObservable;
        if (collectionId != null) {
            mainNodeIdsObservable = mapRepository.observeCollectionClusterIdFor(collectionId, mainNodeId);
        } else {
            mainNodeIdsObservable = mapRepository.observeClusterIdFor(tourId, mainNodeId);
        }

        // The resolved cluster id is matched against each item's main node id, map by map in list
        // order; the first map containing it is emitted, and none yields an empty stream.
        return mainNodeIdsObservable.concatMap(new Func1<String, Observable<PoiMap>>() {
            @Override
            public Observable<PoiMap> call(String mainNodeId) {
                for (PoiMap currentMap : maps) {
                    for (PoiMapItem currentItem : currentMap.getMapItems()) {
                        if (mainNodeId.equals(currentItem.getMainNodeId())) {
                            return Observable.just(currentMap);
                        }
                    }
                }
                return Observable.empty();
            }
        });
    }

    public void onItemSelected(RelatedPoiItem mapItem) {
        // LSF and audio description tours first map the POI id to a related asset or POI id before
        // launching; errors there are ignored. Other tour types open the details directly.
        if (tourType == TourType.LSF) {
            relationRepository.observeLsfAssetIdFor(mapItem.getPoiId()).subscribe(new Action1<String>() {
                @Override
                public void call(String assetId) {
                    view.launchLsfVideo(assetId);
                }
            }, new NoOpAction());
        } else if (tourType == TourType.AUDIO_DESCRIPTION) {
            relationRepository.observeAudioDescriptionPoiIdFor(mapItem.getPoiId()).subscribe(new Action1<String>() {
                @Override
                public void call(String audioDescriptionPoiId) {
                    view.launchAudioDescription(audioDescriptionPoiId);
                }
            }, new NoOpAction());
        } else {
            view.launchPoiDetails(mapItem.getPoiId());
        }
    }

    /*
        AroundMe
     */

    public void trackUserLocation() {
        // On the same floor it tracks at once. If another loaded map is on the user's floor, it
        // switches to it and leaves tracking to onMapReady via the flag. Example: current floor 1,
        // user floor 2, maps on floors 0, 1, 2 select the floor 2 map. With no current map, no
        // known floor or no matching map, the zoom is reset.
        Integer userFloor = lastKnownLocationRepository.getLastKnownFloor();

        if (currentMap != null && userFloor != null) {
            if (currentMap.getFloor() == userFloor) {
                view.trackToUserPosition();
                return;
            } else {
                for (PoiMap map : maps) {
                    if (map.getFloor() == userFloor) {
                        shouldMoveToUserPosition = true;
                        selectMap(map);
                        return;
                    }
                }
            }
        }

        view.resetZoom();
    }

    public void onLocationHasChanged(boolean isTrackingUserLocation) {
        // The button state is refreshed on every change, even while the map does not track the
        // user. Tracking happens only while it does.
        refreshAroundMeVisibility();

        if (isTrackingUserLocation) {
            trackUserLocation();
        }
    }

    /**
     * The nearby button is shown only when the displayed map is on the user's last known floor.
     */
    private void refreshAroundMeVisibility() {
        Integer userFloor = lastKnownLocationRepository.getLastKnownFloor();

        if (currentMap != null && userFloor != null && currentMap.getFloor() == userFloor) {
            view.showNearbyButton();
        } else {
            view.hideNearbyButton();
        }
    }

    public void onNearbyClick() {
        if (currentMap != null) {
            List<String> mainNodeIds = new ArrayList<>();

            for (PoiMapItem mapItem : currentMap.getMapItems()) {
                // Ids are collected in item order and may repeat if items share a main node id.
                if (isNearbyPredicate.apply(mapItem)) {
                    mainNodeIds.add(mapItem.getMainNodeId());
                }
            }

            if (ListUtils.isNotEmpty(mainNodeIds)) {
                view.hideList();
                view.focusOn(mainNodeIds);

                itemsSubscription.unsubscribe();

                // Each id's items are fetched in turn, flattened by split and gathered by toList
                // into one list. toList emits only when the whole chain completes, so each
                // repository stream must complete for the list to appear.
                itemsSubscription = Observable.from(mainNodeIds).concatMap(new Func1<String, Observable<RelatedPoiItem>>() {
                    @Override
                    public Observable<RelatedPoiItem> call(String mainNodeId) {
                        Observable<List<RelatedPoiItem>> mapItems;
                        if (collectionId != null) {
                            mapItems = mapRepository.observeCollectionItemsFor(collectionId, mainNodeId);
                        } else {
                            mapItems = mapRepository.observeItemsFor(tourId, mainNodeId);
                        }
                        return mapItems.concatMap(FuncInjector.<RelatedPoiItem>split());
                    }
                }).toList().subscribe(new Action1<List<RelatedPoiItem>>() {
                    @Override
                    public void call(List<RelatedPoiItem> mapItems) {
                        view.showList(mapItems, null);
                    }
                }, new NoOpAction());
            }
        }
    }

    /**
     * Reloads the maps, keeping the displayed map if its asset id is still present.
     */
    public void onCollectionNodeChanged() {
        reloadMaps();
    }
}
