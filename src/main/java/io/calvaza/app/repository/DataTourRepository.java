/*
 * Adapts the persistence-level ReadableTourRepository to the app's TourRepository by turning raw
 * tour, point-of-interest, asset and relation records into view beans emitted through RxJava 1
 * observables. Each public method wraps its pipeline in Observable.defer, so the locale is read
 * and the lookups start only when someone subscribes. The finished pipeline is then passed through
 * a transformer from transformerProvider. Detail beans are assembled in stages: a bean is built
 * from base data, then rebuilt at each zip or concatMap step with one more piece such as assets,
 * duration, relations, tours or authors. Each rebuild must therefore copy every field set before
 * it.
 */
package io.calvaza.app.repository;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.models.beans.NodeType;
import io.calvaza.android.manager.tourdata.models.beans.Poi;
import io.calvaza.android.manager.tourdata.models.beans.Relation;
import io.calvaza.android.manager.tourdata.models.beans.TourSimpleData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.ArtworkData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.DurationData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.PersonData;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.persistence.ReadableTourRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.bean.Aspect;
import io.calvaza.app.mvp.bean.AssetIdentifier;
import io.calvaza.app.mvp.bean.AssetMedia;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.PoiDetail;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.TargetedAudience;
import io.calvaza.app.mvp.bean.TourDetail;
import io.calvaza.app.mvp.bean.TourListItem;
import io.calvaza.app.mvp.bean.TourType;
import io.calvaza.app.mvp.bean.aspects.ArtworkDetail;
import io.calvaza.app.mvp.bean.aspects.AuthorDetail;
import io.calvaza.app.mvp.bean.aspects.PersonDetail;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.repository.tour.TourRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;
import io.calvaza.app.mvp.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * The class holds only final collaborators set by the constructor. Each call builds a fresh
 * pipeline, and the one input that can differ between two subscriptions to the same observable is
 * the locale returned by localeRepository.
 */
public class DataTourRepository implements TourRepository {

    /**
     * Every tour, POI, asset and relation lookup in this class goes through this repository,
     * usually together with the current locale.
     */
    private final ReadableTourRepository tourRepository;
    private final TransformerProvider transformerProvider;
    /**
     * Consulted once per POI in the list pipelines, both to decide whether the POI is shown and to
     * learn which asset usage supplies its list icon.
     */
    private final JsContextBridge jsContextBridge;
    /**
     * Resolves an Asset to a URI. The one-argument overload serves tour images and tour-set
     * assets; the overload that also takes a tour id serves POI assets and assets of a given tour.
     */
    private final AssetUriResolver assetUriResolver;
    private final Converter<Asset, AssetType> assetToTypeConverter;
    /**
     * The same tag list feeds this converter for both list items and tour details, so tour rows
     * and detail screens derive their audiences from identical input.
     */
    private final Converter<List<String>, Set<TargetedAudience>> tagsToTargetedAudiencesConverter;
    /**
     * Receives the first media entry of a POI, or null when the POI has none, and yields the float
     * stored as imagesRatio.
     */
    private final Converter<AssetUri, Float> assetUriToImageRatioConverter;
    /**
     * Read inside each deferred body rather than at method call time, so a locale change affects
     * the next subscription but not a pipeline that is already running.
     */
    private final LocaleRepository localeRepository;
    private final Converter<List<String>, TourType> tagsToTourTypeConverter;

    public DataTourRepository(ReadableTourRepository tourRepository,
                              TransformerProvider transformerProvider,
                              JsContextBridge jsContextBridge,
                              AssetUriResolver assetUriResolver,
                              Converter<Asset, AssetType> assetToTypeConverter,
                              Converter<List<String>, Set<TargetedAudience>> tagsToTargetedAudiencesConverter,
                              Converter<AssetUri, Float> assetUriToImageRatioConverter,
                              LocaleRepository localeRepository,
                              Converter<List<String>, TourType> tagsToTourTypeConverter) {
        this.tourRepository = tourRepository;
        this.transformerProvider = transformerProvider;
        this.jsContextBridge = jsContextBridge;
        this.assetUriResolver = assetUriResolver;
        this.assetToTypeConverter = assetToTypeConverter;
        this.tagsToTargetedAudiencesConverter = tagsToTargetedAudiencesConverter;
        this.assetUriToImageRatioConverter = assetUriToImageRatioConverter;
        this.localeRepository = localeRepository;
        this.tagsToTourTypeConverter = tagsToTourTypeConverter;
    }

    @Override
    public Observable<List<TourListItem>> observeAllTours() {
        return observeToursListItem(new Func1<TourSimpleData, Boolean>() {
            @Override
            public Boolean call(TourSimpleData tourSimpleData) {
                return true;
            }
        });
    }

    /**
     * Shared by the all-tours and tag-filtered lists. Available ids become simple data, which is
     * filtered and then enriched twice: first with a duration, then with an image URL. Each
     * enrichment uses concatMap, so items keep the order in which they arrive at that step. toList
     * then gathers them into one list emission when the source completes. If no tour passes the
     * filter, the result is an empty list.
     */
    private Observable<List<TourListItem>> observeToursListItem(final Func1<TourSimpleData, Boolean> tourFilter) {
        return Observable.defer(new Func0<Observable<List<TourListItem>>>() {
            @Override
            public Observable<List<TourListItem>> call() {
                // The ids list is split into single ids, and flatMap fetches simple data for each
                // one. Because flatMap does not preserve order, the tours can come back in a
                // different order than the ids if these lookups emit asynchronously.
                return tourRepository.getAvailableTourIds(localeRepository.getLocale())
                        .flatMap(FuncInjector.<String>split()).flatMap(new Func1<String, Observable<TourSimpleData>>
                                () {
                            @Override
                            public Observable<TourSimpleData> call(String tourId) {

                                return tourRepository.getSimpleData(tourId, localeRepository.getLocale());
                            }
                        }).filter(tourFilter).concatMap(new Func1<TourSimpleData, Observable<TourListItem>>() {
                            @Override
                            public Observable<TourListItem> call(final TourSimpleData tourSimpleData) {
                                // When a tour has no duration record, switchIfEmpty supplies a
                                // null. durationFrom turns that null into 0, so the tour still
                                // produces a list item instead of silently dropping out of the
                                // list.
                                return tourRepository.getAsDuration(tourSimpleData.getTourId())
                                        .switchIfEmpty(Observable.<DurationData>just(null))
                                        .map(new Func1<DurationData, TourListItem>() {
                                    @Override
                                    public TourListItem call(DurationData durationData) {
                                        return TourListItem.Builder.tourListItem()
                                                .withId(tourSimpleData.getTourId())
                                                .withTitle(tourSimpleData.getTitle())
                                                .withSubject(tourSimpleData.getSubject())
                                                .withTargetedAudiences(tagsToTargetedAudiencesConverter
                                                        .convert(tourSimpleData.getTags()))
                                                .withDuration(durationFrom(durationData))
                                                .build();
                                    }
                                });
                            }
                        }).concatMap(new Func1<TourListItem, Observable<TourListItem>>() {
                            @Override
                            public Observable<TourListItem> call(final TourListItem tourListItem) {
                                // The tour-set asset relations for this tour are split into single
                                // assets. first() keeps the first asset. If the relation list is
                                // empty, switchIfEmpty supplies a null asset, so first() receives
                                // an item instead of failing on an empty stream.
                                return tourRepository
                                        .getTourSetAssetRelations(tourListItem.getId(), localeRepository.getLocale(),
                                                "image/%")
                                        .flatMap(FuncInjector.<Asset>split())
                                        .switchIfEmpty(Observable.just((Asset) null))
                                        .first().map(new Func1<Asset, TourListItem>() {
                                            @Override
                                            public TourListItem call(Asset asset) {
                                                // The builder produces a new item, so every field
                                                // from the first stage must be copied here by hand.
                                                // A field added to TourListItem is lost unless it is
                                                // also copied at this step.
                                                return TourListItem.Builder.tourListItem()
                                                        .withId(tourListItem.getId())
                                                        .withTitle(tourListItem.getTitle())
                                                        .withSubject(tourListItem.getSubject())
                                                        .withTargetedAudiences(tourListItem.getTargetedAudiences())
                                                        .withDuration(tourListItem.getDuration())
                                                        .withImageUrl(UriUtils.uriToString(assetUriResolver
                                                                .resolveUriFor(asset)))
                                                        .build();
                                            }
                                        });
                            }
                        }).toList();
            }
        }).compose(transformerProvider.getForList(TourListItem.class));
    }

    /**
     * Turns an optional duration record into an int, with 0 meaning no usable duration. Both the
     * tour list and the tour detail depend on this method.
     */
    private int durationFrom(DurationData durationData) {
        if (durationData != null) {
            try {
                // The value must be a plain integer string. For example "45" gives 45, while "45
                // min", an empty string, a number beyond int range or a null value all throw
                // NumberFormatException and fall back to 0.
                return Integer.parseInt(durationData.getValue());
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public Observable<TourDetail> observeTourDetail(final String tourId) {
        return Observable.defer(new Func0<Observable<TourDetail>>() {
            @Override
            public Observable<TourDetail> call() {

                // The simple data, the asset list and the duration are combined with zipWith,
                // which pairs the first emission of each source. If the simple data or the asset
                // relations emit nothing, the whole detail emits nothing. The duration side is
                // protected by switchIfEmpty and so never blocks the result.
                return tourRepository.getSimpleData(tourId, localeRepository.getLocale())
                        .map(new Func1<TourSimpleData, TourDetail>() {
                            @Override
                            public TourDetail call(TourSimpleData tourSimpleData) {
                                return TourDetail.Builder.tourDetail(tourId)
                                        .withTitle(tourSimpleData.getTitle())
                                        .withSubject(tourSimpleData.getSubject())
                                        .withDescription(tourSimpleData.getDescription())
                                        .withTargetedAudiences(tagsToTargetedAudiencesConverter
                                                .convert(tourSimpleData.getTags()))
                                        .withType(tagsToTourTypeConverter.convert(tourSimpleData.getTags()))
                                        .build();
                            }
                        })
                        .zipWith(tourRepository.getTourSetAssetRelations(tourId, localeRepository.getLocale(), "%/%"),
                                new Func2<TourDetail, List<Asset>, TourDetail>() {
                            @Override
                            public TourDetail call(TourDetail tourDetail, List<Asset> assets) {
                                // Assets are sorted by the prefix of their usage, and assets with
                                // a null usage are skipped. Image and video assets go into media
                                // in the order of the asset list. Only the first asset whose usage
                                // starts with "audio/" becomes the tour audio, and any later audio
                                // assets are ignored.
                                List<AssetUri> media = new ArrayList<AssetUri>();
                                AssetUri audio = null;
                                for (Asset asset : assets) {
                                    final String usage = asset.getUsage();
                                    if (usage == null) {
                                        continue;
                                    }
                                    // Tour-level assets are resolved with the one-argument
                                    // resolveUriFor, unlike POI assets, which pass the tour id as
                                    // well.
                                    if (usage.startsWith("image/") || usage.startsWith("video/")) {
                                        media.add(AssetUri.Builder.assetUri()
                                                .withAssetId(asset.getAssetId())
                                                .withUri(UriUtils.uriToString(assetUriResolver.resolveUriFor(asset)))
                                                .withType(assetToTypeConverter.convert(asset))
                                                .build());
                                    } else if (audio == null && usage.startsWith("audio/")) {
                                        audio = AssetUri.Builder.assetUri()
                                                .withAssetId(asset.getAssetId())
                                                .withUri(UriUtils.uriToString(assetUriResolver.resolveUriFor(asset)))
                                                .withType(assetToTypeConverter.convert(asset))
                                                .build();
                                    }
                                }
                                // Rebuilds the detail with media and audio added and every earlier
                                // field copied across. Duration is still unset at this point and
                                // is only added by the next zip step.
                                return TourDetail.Builder.tourDetail(tourId)
                                        .withTitle(tourDetail.getTitle())
                                        .withSubject(tourDetail.getSubject())
                                        .withDescription(tourDetail.getDescription())
                                        .withTargetedAudiences(tourDetail.getTargetedAudiences())
                                        .withType(tourDetail.getType())
                                        .withMediaUris(media)
                                        .withAudio(audio)
                                        .build();
                            }
                        })
                        .zipWith(tourRepository.getAsDuration(tourId).switchIfEmpty(Observable.<DurationData>just(null)),
                                new Func2<TourDetail, DurationData, TourDetail>() {
                                    @Override
                                    public TourDetail call(TourDetail tourDetail, DurationData calvazaDuration) {
                                        // Final stage of the tour detail. It copies all previous
                                        // fields and adds the duration, which is 0 when the record
                                        // is missing or is not a plain integer.
                                        return TourDetail.Builder.tourDetail(tourId)
                                                .withTitle(tourDetail.getTitle())
                                                .withSubject(tourDetail.getSubject())
                                                .withDescription(tourDetail.getDescription())
                                                .withMediaUris(tourDetail.getMediaUris())
                                                .withTargetedAudiences(tourDetail.getTargetedAudiences())
                                                .withType(tourDetail.getType())
                                                .withAudio(tourDetail.getAudio())
                                                .withDuration(durationFrom(calvazaDuration))
                                                .build();
                                    }
                                });
            }
        }).compose(transformerProvider.getForClass(TourDetail.class));
    }

    @Override
    public Observable<List<PoiListItem>> observePoiListItems(final String tourId) {
        return Observable.defer(new Func0<Observable<List<PoiListItem>>>() {
            @Override
            public Observable<List<PoiListItem>> call() {
                // All POIs of the tour are split, filtered by the rules engine and mapped to list
                // items. toList emits a single list, which is empty when no POI is visible.
                return tourRepository.getAllPoi(tourId, localeRepository.getLocale())
                        .flatMap(FuncInjector.<Poi>split())
                        .filter(new Func1<Poi, Boolean>() {
                            @Override
                            public Boolean call(Poi poi) {
                                // Visibility is decided per POI id by jsContextBridge. A POI it
                                // rejects never reaches the icon lookup.
                                return jsContextBridge.isListPoiVisible(poi.getPoiId());
                            }
                        })
                        .map(new Func1<Poi, PoiListItem>() {
                            @Override
                            public PoiListItem call(Poi poi) {
                                String poiListIcon = null;
                                // The icon asset is found by matching its usage exactly against
                                // the usage string returned by the bridge. The loop does not stop
                                // at the first match, so the last matching asset wins: if two
                                // assets both carry the requested usage, the second one supplies
                                // the URL. When the bridge returns null, the image URL stays null.
                                String iconUsage = jsContextBridge.getListPoiIconUsage(poi.getPoiId());
                                if (iconUsage != null) {
                                    List<Asset> assets = poi.getAssets();
                                    for (Asset asset : assets) {
                                        if (iconUsage.equals(asset.getUsage())) {
                                            poiListIcon = UriUtils.uriToString(assetUriResolver.resolveUriFor(tourId, asset));
                                        }
                                    }
                                }
                                return poiListItemWith(poi, poiListIcon).build();
                            }
                        })
                        .toList();
            }
        }).compose(transformerProvider.getForList(PoiListItem.class));
    }

    @Override
    public Observable<PoiListItem> observePoiListItem(final String tourId, final String poiId) {
        return Observable.defer(new Func0<Observable<PoiListItem>>() {
            @Override
            public Observable<PoiListItem> call() {
                // This is the single-POI form of the list lookup. It uses the same visibility test
                // and the same icon matching, so any change to those rules must be made in both
                // methods.
                return tourRepository.getPoi(tourId, poiId, localeRepository.getLocale()).filter(new Func1<Poi,
                        Boolean>() {
                    @Override
                    public Boolean call(Poi poi) {
                        // When the POI is hidden, the filter lets nothing through. Subscribers
                        // then see completion with no item, not an error.
                        return jsContextBridge.isListPoiVisible(poi.getPoiId());
                    }
                }).map(new Func1<Poi, PoiListItem>() {
                    @Override
                    public PoiListItem call(Poi poi) {
                        String poiListIcon = null;
                        String iconUsage = jsContextBridge.getListPoiIconUsage(poi.getPoiId());
                        if (iconUsage != null) {
                            List<Asset> assets = poi.getAssets();
                            for (Asset asset : assets) {
                                if (iconUsage.equals(asset.getUsage())) {
                                    poiListIcon = UriUtils.uriToString(assetUriResolver.resolveUriFor(tourId, asset));
                                }
                            }
                        }
                        return poiListItemWith(poi, poiListIcon).build();
                    }
                });
            }
        }).compose(transformerProvider.getForClass(PoiListItem.class));
    }

    @Override
    public Observable<PoiDetail> observePoiDetail(final String tourId, final String poiId) {
        return Observable.defer(new Func0<Observable<PoiDetail>>() {
            @Override
            public Observable<PoiDetail> call() {
                // The poi id is used as the node id for both the asset relations and the
                // simple-data lookup. zipWith pairs the first emission of each, so the detail
                // emits nothing if either lookup is empty.
                return tourRepository.getTourAssetRelations(poiId, localeRepository.getLocale(), "%")
                        .zipWith(tourRepository.getSimpleData(poiId, localeRepository.getLocale()),
                                new Func2<List<Asset>, TourSimpleData, Poi>() {
                                    @Override
                                    public Poi call(List<Asset> assets, TourSimpleData simpleData) {
                                        // The Poi built here only carries the zipped data into the
                                        // next map. Its id is not set, which is why the detail
                                        // below takes its id from poiId.
                                        return Poi.Builder.poi()
                                                .withTitle(simpleData.getTitle())
                                                .withSubject(simpleData.getSubject())
                                                .withDescription(simpleData.getDescription())
                                                .withTags(simpleData.getTags())
                                                .withAspects(simpleData.getAspects())
                                                .withAssets(assets)
                                                .build();
                                    }
                                })
                        .map(new Func1<Poi, PoiDetail>() {
                            @Override
                            public PoiDetail call(Poi poi) {
                                List<AssetUri> media = new ArrayList<AssetUri>();
                                List<AssetUri> audio = new ArrayList<AssetUri>();
                                // Assets with a null usage are skipped. Image and video assets
                                // become media, and all audio assets are collected, but only the
                                // first audio asset is put on the detail. Unlike the tour detail,
                                // these URIs are resolved with the tour id.
                                for (Asset asset : poi.getAssets()) {
                                    if (asset.getUsage() == null) {
                                        continue;
                                    }
                                    if (asset.getUsage().startsWith("image/") || asset.getUsage().startsWith("video/")) {
                                        media.add(AssetUri.Builder.assetUri()
                                                .withAssetId(asset.getAssetId())
                                                .withUri(UriUtils.uriToString(assetUriResolver.resolveUriFor(tourId,
                                                        asset)))
                                                .withType(assetToTypeConverter.convert(asset))
                                                .build());
                                    } else if (asset.getUsage().startsWith("audio/")) {
                                        audio.add(AssetUri.Builder.assetUri()
                                                .withAssetId(asset.getAssetId())
                                                .withUri(UriUtils.uriToString(assetUriResolver.resolveUriFor(tourId,
                                                        asset)))
                                                .withType(assetToTypeConverter.convert(asset))
                                                .build());
                                    }
                                }
                                // The ratio is derived from the first media entry only. For a POI
                                // without images or videos, the converter receives null.
                                float imagesRatio = assetUriToImageRatioConverter.convert(CollectionUtils
                                        .firstItemOrNull(media));
                                // Only the first aspect of the POI is turned into an Aspect.
                                // Relation-based fields are added later by the concatMap below.
                                return PoiDetail.Builder.poiDetail(poiId)
                                        .withTitle(poi.getTitle())
                                        .withSubject(poi.getSubject())
                                        .withDescription(poi.getDescription())
                                        .withMediaUris(media)
                                        .withAudio(CollectionUtils.firstItemOrNull(audio))
                                        .withImagesRatio(imagesRatio)
                                        .withAspect(Aspect.aspectFrom(
                                                CollectionUtils.firstItemOrNull(poi.getAspects())))
                                        .build();
                            }
                        }).concatMap(new Func1<PoiDetail, Observable<PoiDetail>>() {
                            @Override
                            public Observable<PoiDetail> call(final PoiDetail poiDetail) {
                                // Enriches the detail with its adapted-content links. The
                                // relations are split and each one is kept, rewritten or dropped
                                // inside a concatMap, which preserves their order. The kept
                                // relations are then gathered with toList and read into three ids.
                                return tourRepository.getRelations(poiId, localeRepository.getLocale())
                                        .flatMap(FuncInjector.<Relation>split()).concatMap(new Func1<Relation,
                                                Observable<Relation>>() {
                                            //Cette boucle itère sur les relation pour construire la liste filtrée
                                            @Override
                                            public Observable<Relation> call(final Relation relation) {
                                                // Only relations that point at a NODE can be kept.
                                                // Relations of any other node type fall through to
                                                // the empty result at the end of this method.
                                                if (relation.getNodeType() == NodeType.NODE) {
                                                    if ("hasAdaptedContentFalc".equals(relation.getName())
                                                            || "hasAdaptedContentAudio".equals(relation.getName())) {
                                                        // The easy-read and audio-transcription relations
                                                        // pass through unchanged, so their node id is used
                                                        // directly as a POI id.
                                                        return Observable.just(relation);
                                                    } else if ("hasAdaptedContentLSF".equals(relation.getName())) {
                                                        //La relation lsf cible un noeud dont on récupère l'assetId de la première vidéo
                                                        return tourRepository.getTourAssetRelations(relation.getNodeId(), localeRepository.getLocale(), "video/0").concatMap(new Func1<List<Asset>, Observable<? extends Relation>>() {
                                                            @Override
                                                            public Observable<Relation> call(List<Asset> assets) {
                                                                // An LSF relation is replaced by a new relation of
                                                                // type ASSET whose node id is the asset id of the
                                                                // first asset returned for the target node with the
                                                                // "video/0" argument. It keeps the original name and
                                                                // isSubject flag, so the isSubject check further
                                                                // down still applies to it. When the target node has
                                                                // no such asset, the relation is dropped.
                                                                if (assets.size() > 0) {
                                                                    return Observable.just(Relation.Builder.relation()
                                                                            .withNodeId(assets.get(0).getAssetId())
                                                                            .withName(relation.getName())
                                                                            .withNodeType(NodeType.ASSET)
                                                                            .withIsSubject(relation.isSubject())
                                                                            .build());
                                                                } else {
                                                                    return Observable.empty();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                                // Reached for NODE relations with any other name and
                                                // for relations of any other node type. Returning an
                                                // empty observable removes them from the filtered
                                                // list.
                                                return Observable.empty();
                                            }
                                        }).toList()
                                        .map(new Func1<List<Relation>, PoiDetail>() {
                                            @Override
                                            public PoiDetail call(List<Relation> relations) {
                                                String lsfAssetId = null;
                                                String falcPoiId = null;
                                                String audioTranscriptionPoiId = null;
                                                // Relations where this POI is the subject are
                                                // ignored. If several relations share a name, the
                                                // last one in the list wins: two easy-read links to
                                                // A and then B give falcPoiId B. A name with no
                                                // matching relation leaves its id null.
                                                for (Relation filteredRelation : relations) {
                                                    if (!filteredRelation.isSubject()) {
                                                        if ("hasAdaptedContentLSF".equals(filteredRelation.getName())) {
                                                            lsfAssetId = filteredRelation.getNodeId();
                                                        } else if ("hasAdaptedContentAudio".equals(filteredRelation.getName())) {
                                                            audioTranscriptionPoiId = filteredRelation.getNodeId();
                                                        } else if ("hasAdaptedContentFalc".equals(filteredRelation.getName())) {
                                                            falcPoiId = filteredRelation.getNodeId();
                                                        }
                                                    }
                                                }
                                                // Copies every field of the staged detail and adds
                                                // the three relation ids. A new PoiDetail field has
                                                // to be carried through here as well as set in the
                                                // earlier map.
                                                return PoiDetail.Builder.poiDetail(poiDetail.getId())
                                                        .withTitle(poiDetail.getTitle())
                                                        .withSubject(poiDetail.getSubject())
                                                        .withDescription(poiDetail.getDescription())
                                                        .withMediaUris(poiDetail.getMediaUris())
                                                        .withAudio(poiDetail.getAudio())
                                                        .withIsLocalised(poiDetail.isLocalised())
                                                        .withImagesRatio(poiDetail.getImagesRatio())
                                                        .withAspect(poiDetail.getAspect())
                                                        .withLsfAssetId(lsfAssetId)
                                                        .withAudioTranscriptionPoiId(audioTranscriptionPoiId)
                                                        .withFalcPoiId(falcPoiId)
                                                        .build();
                                            }
                                        })
                                        .switchIfEmpty(Observable.just(poiDetail));
                            }
                        });
            }
        }).compose(transformerProvider.getForClass(PoiDetail.class));
    }

    @Override
    public Observable<AssetMedia> observeAssetMedia(final AssetIdentifier assetIdentifier) {
        return Observable.defer(new Func0<Observable<AssetMedia>>() {
            @Override
            public Observable<AssetMedia> call() {
                // A null tour id means the asset belongs to the tour set and not to one tour. This
                // flag picks both the repository lookup and the resolver overload, so the two
                // choices always match.
                final boolean isFromTourSet = assetIdentifier.getTourId() == null;
                Observable<Asset> observable = isFromTourSet ?
                        tourRepository.getTourSetAsset(assetIdentifier.getAssetId(), localeRepository.getLocale()) :
                        tourRepository.getTourAsset(assetIdentifier.getTourId(), assetIdentifier.getAssetId(), localeRepository
                                .getLocale());

                return observable.map(new Func1<Asset, AssetMedia>() {
                    @Override
                    public AssetMedia call(Asset asset) {
                        // The URI is resolved the same way the asset was fetched: by asset alone
                        // for tour-set assets, or with the tour id for assets of a tour.
                        final String uri = isFromTourSet ?
                                UriUtils.uriToString(assetUriResolver.resolveUriFor(asset)) :
                                UriUtils.uriToString(assetUriResolver.resolveUriFor(assetIdentifier.getTourId(), asset));

                        return AssetMedia.Builder.assetMedia()
                                .withAssetUri(AssetUri.Builder.assetUri()
                                        .withAssetId(asset.getAssetId())
                                        .withUri(uri)
                                        .withType(assetToTypeConverter.convert(asset))
                                        .build())
                                .withTitle(asset.getTitle())
                                .withDescription(asset.getDescription())
                                .build();
                    }
                });

            }
        }).compose(transformerProvider.getForClass(AssetMedia.class));

    }

    @Override
    public Observable<List<TourListItem>> observeToursWithTag(final String tag) {
        return observeToursListItem(new Func1<TourSimpleData, Boolean>() {
            @Override
            public Boolean call(TourSimpleData tour) {
                // Matching uses List.contains, so the tag must equal a tour tag exactly, including
                // case. Every other step is shared with the all-tours list.
                return tour.getTags().contains(tag);
            }
        });
    }

    @Override
    public Observable<PersonDetail> observePersonDetail(final String poiId) {
        return Observable.defer(new Func0<Observable<PersonDetail>>() {
            @Override
            public Observable<PersonDetail> call() {
                // Emits nothing when the POI has no person record. Only the given name and last
                // name are carried over, as first name and last name.
                return tourRepository.getAsPerson(poiId).map(new Func1<PersonData, PersonDetail>() {
                    @Override
                    public PersonDetail call(PersonData poi) {
                        return PersonDetail.Builder.personDetail()
                                .withFirstName(poi.getGivenName())
                                .withLastName(poi.getLastName()).build();
                    }
                });
            }
        }).compose(transformerProvider.getForClass(PersonDetail.class));
    }

    @Override
    public Observable<ArtworkDetail> observeArtworkDetail(final String poiId) {
        return Observable.defer(new Func0<Observable<ArtworkDetail>>() {
            @Override
            public Observable<ArtworkDetail> call() {
                // The artwork detail is assembled in three steps. First it is built from the
                // artwork record. It is then given the ids of tours it belongs to, and finally its
                // authors. Each step rebuilds the bean and copies the fields of the step before
                // it.
                return tourRepository.getAsArtwork(poiId).map(new Func1<ArtworkData, ArtworkDetail>() {
                    @Override
                    public ArtworkDetail call(ArtworkData artworkData) {
                        return ArtworkDetail.Builder.artworkDetail()
                                .withTitle(artworkData.getTitle())
                                .withCreationDate(artworkData.getCreationDate())
                                .withType(artworkData.getType())
                                .withReference(artworkData.getInventoryReference())
                                .withAcquisition(artworkData.getAcquisition())
                                .build();
                    }
                }).concatMap(new Func1<ArtworkDetail, Observable<ArtworkDetail>>() {
                    @Override
                    public Observable<ArtworkDetail> call(final ArtworkDetail artworkDetail) {
                        //d'abord on récupère les relations du poi
                        return tourRepository.getRelations(poiId, localeRepository.getLocale())
                                .flatMap(FuncInjector.<Relation>split())
                                //on filtre ceux dont le nodeType est TOUR, isSubject=false et name= "isPartOf"
                                .filter(new Func1<Relation, Boolean>() {
                                    @Override
                                    public Boolean call(Relation relation) {
                                        return !relation.isSubject() &&
                                                "isPartOf".equals(relation.getName()) &&
                                                relation.getNodeType() == NodeType.TOUR;
                                    }
                                })
                                // et récupérer le tour toujours dans le cadre de la relation correspondante
                                .concatMap(new Func1<Relation, Observable<TourSimpleData>>() {
                                    @Override
                                    public Observable<TourSimpleData> call(Relation relation) {
                                        return tourRepository.getSimpleData(relation.getNodeId(), localeRepository
                                                .getLocale());
                                    }
                                })
                                //le tour doit avoir le tag touslesparcours
                                .filter(new Func1<TourSimpleData, Boolean>() {
                                    @Override
                                    public Boolean call(TourSimpleData tourSimpleData) {
                                        return tourSimpleData.getTags().contains("touslesparcours");
                                    }
                                })
                                //et je renvoie mon tourId
                                .map(new Func1<TourSimpleData, String>() {
                                    @Override
                                    public String call(TourSimpleData tourSimpleData) {
                                        return tourSimpleData.getTourId();
                                    }
                                })
                                .toList()
                                //on copie l'artwork pour y rajouter la liste des tourIds
                                .map(new Func1<List<String>, ArtworkDetail>() {
                                    @Override
                                    public ArtworkDetail call(List<String> tourIds) {
                                        // toList emits even when no tour qualifies, so an artwork
                                        // outside every matching tour gets an empty list of
                                        // associated tour ids.
                                        return ArtworkDetail.Builder.artworkDetail()
                                                .withTitle(artworkDetail.getTitle())
                                                .withCreationDate(artworkDetail.getCreationDate())
                                                .withType(artworkDetail.getType())
                                                .withReference(artworkDetail.getReference())
                                                .withAcquisition(artworkDetail.getAcquisition())
                                                .withAssociatedTourIds(tourIds)
                                                .build();
                                    }
                                }).switchIfEmpty(Observable.just(artworkDetail));
                    }
                }).flatMap(new Func1<ArtworkDetail, Observable<ArtworkDetail>>() {
                    // The relations are fetched a second time for the author step. Here concatMap
                    // is used for the split, so the authors keep the order of the relations.
                    @Override
                    public Observable<ArtworkDetail> call(final ArtworkDetail artworkDetail) {
                        //on re-récupère les relations pour le même poi
                        return tourRepository.getRelations(poiId, localeRepository.getLocale())
                                .concatMap(FuncInjector.<Relation>split())
                                //on ne filtre que ceux qui sont authoredBy et qui ne sont pas un subject (pour avoir les objets)
                                .filter(new Func1<Relation, Boolean>() {
                                    @Override
                                    public Boolean call(Relation relation) {
                                        // Unlike the tour filter above, this test ignores the node
                                        // type. Any non-subject authoredBy relation is tried, and
                                        // a target without a person record simply adds no author.
                                        return "authoredBy".equals(relation.getName()) && !relation
                                                .isSubject();
                                    }
                                })
                                //on récupère les poi qui correspondent
                                .concatMap(new Func1<Relation, Observable<AuthorDetail>>() {
                                    @Override
                                    public Observable<AuthorDetail> call(final Relation relation) {
                                        return tourRepository.getAsPerson(relation.getNodeId())
                                                //ces poi deviennent des AuthorDetail
                                                .map(new Func1<PersonData, AuthorDetail>() {
                                                    @Override
                                                    public AuthorDetail call(PersonData personData) {
                                                        // The date and the place are joined only when both
                                                        // are non-empty according to StringUtils.isNotEmpty.
                                                        // For example, date "1840" and place "Lyon" give
                                                        // "1840, Lyon"; a place alone gives "Lyon"; a date
                                                        // alone gives "1840". With neither, the date value
                                                        // is kept as returned.
                                                        String birthDetailsString = personData.getDateOfBirth();
                                                        if (StringUtils.isNotEmpty(personData.getPlaceOfBirth())) {
                                                            //Date et lieu présents : on les sépare par une virgule
                                                            if (StringUtils.isNotEmpty(birthDetailsString)) {
                                                                birthDetailsString += ", " + personData.getPlaceOfBirth();
                                                            } else {
                                                                birthDetailsString = personData.getPlaceOfBirth();
                                                            }
                                                        }
                                                        //Same maneuver for deathDate deathPlace
                                                        String deathDetailsString = personData.getDateOfDeath();
                                                        // Uses the same joining rule as the birth details,
                                                        // so a death date "1902" and place "Nice" give
                                                        // "1902, Nice".
                                                        if (StringUtils.isNotEmpty(personData.getPlaceOfDeath())) {
                                                            if (StringUtils.isNotEmpty(deathDetailsString)) {
                                                                deathDetailsString += ", " + personData.getPlaceOfDeath();
                                                            } else {
                                                                deathDetailsString = personData.getPlaceOfDeath();
                                                            }
                                                        }
                                                        // The author keeps the node id of the relation's
                                                        // target, which is the same id that was passed to
                                                        // getAsPerson.
                                                        return AuthorDetail.Builder.authorDetail().withNodeId(relation.getNodeId())
                                                                .withFirstName(personData.getGivenName())
                                                                .withLastName(personData.getLastName())
                                                                .withBirthDetails(birthDetailsString)
                                                                .withDeathDetails(deathDetailsString)
                                                                .build();
                                                    }
                                                });
                                    }
                                })
                                //Je rajoute les auteurs à l'artwork
                                .toList().map(new Func1<List<AuthorDetail>, ArtworkDetail>() {
                                    @Override
                                    public ArtworkDetail call(List<AuthorDetail> people) {
                                        // The final rebuild must copy the associated tour ids from
                                        // the previous stage, otherwise they would be lost when
                                        // the authors are added.
                                        return ArtworkDetail.Builder.artworkDetail()
                                                .withTitle(artworkDetail.getTitle())
                                                .withCreationDate(artworkDetail.getCreationDate())
                                                .withType(artworkDetail.getType())
                                                .withReference(artworkDetail.getReference())
                                                .withAcquisition(artworkDetail.getAcquisition())
                                                .withAssociatedTourIds(artworkDetail.getAssociatedTourIds())
                                                .withAuthors(people)
                                                .build();
                                    }
                                })
                                .switchIfEmpty(Observable.just(artworkDetail));
                    }
                });
            }
        }).compose(transformerProvider.getForClass(ArtworkDetail.class));
    }

    /**
     * Fills the fields shared by both POI list methods and returns the builder without building
     * it. The icon URL may be null when no icon asset matched.
     */
    private PoiListItem.Builder poiListItemWith(Poi poi, String poiListIcon) {
        return PoiListItem.Builder.poiListItem()
                .withId(poi.getPoiId())
                .withTitle(poi.getTitle())
                .withSubject(poi.getSubject())
                .withImageUrl(poiListIcon);
    }
}
