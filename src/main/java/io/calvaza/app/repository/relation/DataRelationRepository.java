/*
 * Builds the view models for a tour's relations: related points of interest, person and artwork
 * cards, bonus lists and adapted-content lookups. It reads raw relations, assets and simple data
 * from the tour repository and reshapes them into builder-made items. All public methods except
 * the two adapted-content lookups wrap their chain in Observable.defer, so the locale is read and
 * the repository queries are issued again at each subscription. Every public method passes its
 * result through the transformer provider. Most per-item lookups use concatMap or concat, so
 * output follows relation order, and zipWith pairs two queries into one object. Private helpers
 * turn assets into an image URL and person data into a display name.
 */
package io.calvaza.app.repository.relation;

import android.text.TextUtils;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.models.beans.NodeType;
import io.calvaza.android.manager.tourdata.models.beans.Poi;
import io.calvaza.android.manager.tourdata.models.beans.Relation;
import io.calvaza.android.manager.tourdata.models.beans.TourSimpleData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.ArtworkData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.PersonData;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.bean.Aspect;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.RelationType;
import io.calvaza.app.mvp.bean.aspects.ArtworkItem;
import io.calvaza.app.mvp.bean.aspects.PersonItem;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.bonus.BonusItem;
import io.calvaza.app.mvp.bean.bonus.BonusType;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;
import io.calvaza.app.mvp.util.CollectionUtils;
import io.calvaza.app.repository.ManTourRepository;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Implements RelationRepository on top of ManTourRepository; it has no mutable state of its own
 * beyond the final collaborators set by the constructor.
 */
public class DataRelationRepository implements RelationRepository {

    private final ManTourRepository tourRepository;
    private final TransformerProvider transformerProvider;
    private final AssetUriResolver assetUriResolver;
    /**
     * Maps a relation to its RelationType; a null result makes observeRelatedPoiItem drop that
     * relation instead of emitting an untyped item.
     */
    private final Converter<Relation, RelationType> relationToTypeConverter;
    /**
     * Queried for the locale inside each deferred chain, so a locale change takes effect on the
     * next subscription rather than at construction time.
     */
    private final LocaleRepository localeRepository;
    /**
     * Classifies assets for the bonus-type decision in observeBonusItem and for picking the video
     * asset in observeLsfAssetIdFor.
     */
    private final Converter<Asset, AssetType> assetToAssetTypeConverter;
    private final Predicate<Void> isInSituPredicate;

    /**
     * Stores the collaborators as given; none of them is checked for null here.
     */
    public DataRelationRepository(
        ManTourRepository tourRepository,
        TransformerProvider transformerProvider,
        AssetUriResolver assetUriResolver,
        Converter<Relation, RelationType> relationToTypeConverter,
        LocaleRepository localeRepository,
        Converter<Asset, AssetType> assetToAssetTypeConverter,
        Predicate<Void> inSituPredicate
    ) {

        this.tourRepository = tourRepository;
        this.transformerProvider = transformerProvider;
        this.assetUriResolver = assetUriResolver;
        this.relationToTypeConverter = relationToTypeConverter;
        this.localeRepository = localeRepository;
        this.assetToAssetTypeConverter = assetToAssetTypeConverter;
        this.isInSituPredicate = inSituPredicate;
    }

    /**
     * Lists the typed relations of one POI, keeping only relations that point at nodes. Artwork
     * relations are kept only when the artwork is part of the given tour. Tour artwork ids are
     * loaded first through observeTourArtworkItem, and the relation query runs once for each list
     * that emits, so the membership filter has the ids at hand.
     */
    @Override
    public Observable<List<RelatedPoiItem>> observeRelatedPoiItem(final String tourId, final String poiId) {
        return
            Observable.defer(new Func0<Observable<List<RelatedPoiItem>>>() {
                @Override
                public Observable<List<RelatedPoiItem>> call() {
                    return observeTourArtworkItem(tourId)
                        .map(new Func1<List<RelatedPoiItem>, List<String>>() {
                            @Override
                            public List<String> call(List<RelatedPoiItem> relatedPoiItems) {
                                // Only the ids matter for the membership test; the type and aspect
                                // of the tour items are discarded.
                                List<String> tourNodeIds = new ArrayList<>();
                                for (RelatedPoiItem relatedPoiItem : relatedPoiItems) {
                                    tourNodeIds.add(relatedPoiItem.getPoiId());
                                }
                                return tourNodeIds;
                            }
                        }).concatMap(new Func1<List<String>, Observable<? extends List<RelatedPoiItem>>>() {
                            @Override
                            public Observable<? extends List<RelatedPoiItem>> call(final List<String> tourNodeIds) {
                                // Relations are fetched in the current locale and split from one
                                // list into single relations, so each one can be filtered and
                                // mapped on its own.
                                return tourRepository.getRelations(poiId, localeRepository.getLocale())
                                    .flatMap(FuncInjector.<Relation>split())
                                    .filter(new Func1<Relation, Boolean>() {
                                        @Override
                                        public Boolean call(Relation relation) {
                                            // Relations to any other node type are dropped before
                                            // any aspect check.
                                            return relation.getNodeType() == NodeType.NODE;
                                        }
                                    })
                                    .filter(new Func1<Relation, Boolean>() {
                                        @Override
                                        public Boolean call(Relation relation) {
                                            // Artworks are kept only when they belong to the tour
                                            for (String aspectString : relation.getAspects()) {
                                                // The first aspect that parses to ARTWORK decides
                                                // the outcome and the other aspects are skipped, so
                                                // a relation with no artwork aspect at all passes
                                                // untouched.
                                                Aspect aspect = Aspect.aspectFrom(aspectString);
                                                if (aspect == Aspect.ARTWORK) {
                                                    return tourNodeIds.contains(relation.getNodeId());
                                                }
                                            }
                                            return true;
                                        }
                                    })
                                    .concatMap(new Func1<Relation, Observable<RelatedPoiItem>>() {
                                        @Override
                                        public Observable<RelatedPoiItem> call(Relation relation) {

                                            // Returning an empty observable rather than null lets
                                            // concatMap skip a relation the converter cannot type
                                            // without ending the stream.
                                            RelationType type = relationToTypeConverter.convert(relation);
                                            if (type == null) {
                                                return Observable.empty();
                                            }

                                            // Only the first aspect string sets the item's aspect,
                                            // even when the relation carries several.
                                            String aspectName = CollectionUtils.firstItemOrNull(relation.getAspects());

                                            Aspect aspect = Aspect.aspectFrom(aspectName);

                                            // The relation's node id becomes the item's POI id,
                                            // which is the same value the artwork filter compared
                                            // against the tour ids.
                                            return Observable.just(
                                                RelatedPoiItem.Builder.relatedPoiItem()
                                                    .withPoiId(relation.getNodeId())
                                                    .withType(type)
                                                    .withAspect(aspect)
                                                    .build());
                                        }
                                    })
                                    .toList();
                            }
                        });
                }
            })
                .compose(transformerProvider.<RelatedPoiItem>getForList(RelatedPoiItem.class));
    }

    /**
     * Builds a single list entry for one POI by zipping its assets with its simple data, both
     * queried in the current locale; if either query completes without a value, nothing is
     * emitted. The Poi built here carries no id, so the entry's id comes from the poiId argument.
     * Its image is the first asset whose usage is image/0.
     */
    @Override
    public Observable<PoiListItem> observeRelatedPoiItem(final String poiId) {

        return Observable.defer(new Func0<Observable<PoiListItem>>() {

            @Override
            public Observable<PoiListItem> call() {

                return tourRepository.getTourAssetRelations(poiId, localeRepository.getLocale(), "%")
                    .zipWith(tourRepository.getSimpleData(poiId, localeRepository.getLocale()), new Func2<List<Asset>, TourSimpleData, Poi>() {
                        @Override
                        public Poi call(List<Asset> assets, TourSimpleData simpleData) {
                            return Poi.Builder.poi()
                                .withTitle(simpleData.getTitle())
                                .withSubject(simpleData.getSubject())
                                .withDescription(simpleData.getDescription())
                                .withTags(simpleData.getTags())
                                .withAssets(assets)
                                .build();
                        }
                    }).map(new Func1<Poi, PoiListItem>() {
                        @Override
                        public PoiListItem call(Poi poi) {
                            return PoiListItem.Builder.poiListItem()
                                .withId(poiId)
                                .withTitle(poi.getTitle())
                                .withSubject(poi.getSubject())
                                .withImageUrl(imageUrlFor(poi))
                                .build();
                        }
                    });
            }
        }).compose(transformerProvider.<PoiListItem>getForClass(PoiListItem.class));
    }

    /**
     * Builds a person card by zipping the person data with the node's assets; the name comes from
     * nameFor and the image from the first image/0 asset. The asset query receives image/0 as its
     * third argument, the same usage string that imageUrlFor searches for.
     */
    @Override
    public Observable<PersonItem> observePersonItem(final String poiId) {

        return Observable.defer(new Func0<Observable<PersonItem>>() {
            @Override
            public Observable<PersonItem> call() {
                return tourRepository.getAsPerson(poiId)
                    .zipWith(
                        tourRepository.getTourAssetRelations(poiId, localeRepository.getLocale(), "image/0"),
                        new Func2<PersonData, List<Asset>, PersonItem>() {
                            @Override
                            public PersonItem call(PersonData personData, List<Asset> assets) {

                                // Dates are joined around the death date. A birth B and a death D
                                // give "B - D". An empty birth with death D gives "D". With no
                                // death date, the birth value is used as it is, which may be empty
                                // or null.
                                String dates = personData.getDateOfBirth();
                                if (StringUtils.isNotEmpty(personData.getDateOfDeath())) {
                                    if (StringUtils.isEmptyOrNull(dates)) {
                                        dates = personData.getDateOfDeath();
                                    } else {
                                        dates += " - " + personData.getDateOfDeath();
                                    }
                                }

                                return PersonItem.Builder.personItem()
                                    .withName(nameFor(personData))
                                    .withDates(dates)
                                    .withImageUrl(imageUrlFor(assets))
                                    .build();
                            }
                        }
                    );
            }
        }).compose(transformerProvider.<PersonItem>getForClass(PersonItem.class));

    }

    /**
     * Builds an artwork card in two stages. First, the artwork data is zipped with the Poi to give
     * title, date, image and tags, with an empty author. Then the node's relations are searched
     * for authors and the card is rebuilt with their names. getPoi is called with a null first
     * argument and only the poiId.
     */
    @Override
    public Observable<ArtworkItem> observeArtworkItem(final String poiId) {
        return Observable.defer(new Func0<Observable<ArtworkItem>>() {
            @Override
            public Observable<ArtworkItem> call() {
                return tourRepository.getAsArtwork(poiId)
                    .zipWith(
                        tourRepository.getPoi(null, poiId, localeRepository.getLocale()),
                        new Func2<ArtworkData, Poi, ArtworkItem>() {
                            @Override
                            public ArtworkItem call(ArtworkData artworkData, Poi poi) {
                                // The author starts empty so the card is complete even if the
                                // author stage never replaces it.
                                return ArtworkItem.Builder.artworkItem()
                                    .withAuthor("")
                                    .withTitle(nullSafeString(artworkData.getTitle()))
                                    .withCreationDate(artworkData.getCreationDate())
                                    .withImageUrl(imageUrlFor(poi))
                                    .withTags(poi.getTags())
                                    .build();
                            }
                        }
                    ).flatMap(new Func1<ArtworkItem, Observable<ArtworkItem>>() {
                        @Override
                        public Observable<ArtworkItem> call(final ArtworkItem artworkItem) {
                            // This relation query uses the two-argument overload with "%" and no
                            // locale, unlike the other relation lookups here. If it emits no list,
                            // switchIfEmpty falls back to the first-stage card with its empty
                            // author.
                            return tourRepository.getRelations(poiId, "%")
                                .flatMap(new Func1<List<Relation>, Observable<ArtworkItem>>() {
                                    @Override
                                    public Observable<ArtworkItem> call(List<Relation> relations) {
                                        List<Observable<PersonData>> authors = new ArrayList<>();

                                        for (Relation relation : relations) {
                                            // An author is any authoredBy relation where this node
                                            // is not the subject; each such related node is then
                                            // loaded as a person.
                                            if ("authoredBy".equals(relation.getName()) && !relation.isSubject()) {
                                                authors.add(tourRepository.getAsPerson(relation.getNodeId()));
                                            }
                                        }
                                        // concat subscribes to the person lookups one after
                                        // another, so names keep relation order. With no authors,
                                        // toList emits an empty list and the join yields an empty
                                        // author string. Two authors, Claude Monet and Berthe
                                        // Morisot, become "Claude Monet, Berthe Morisot".
                                        return Observable.concat(authors).map(new Func1<PersonData, String>() {
                                            @Override
                                            public String call(PersonData personData) {
                                                return nameFor(personData);
                                            }
                                        }).toList().map(new Func1<List<String>, ArtworkItem>() {
                                            @Override
                                            public ArtworkItem call(List<String> authorNames) {
                                                String authorsText = TextUtils.join(", ", authorNames);
                                                // A new item is built because the first-stage card
                                                // is only read here; every field except the author
                                                // is copied from it.
                                                return ArtworkItem.Builder.artworkItem()
                                                    .withAuthor(authorsText)
                                                    .withTitle(nullSafeString(artworkItem.getTitle()))
                                                    .withCreationDate(artworkItem.getCreationDate())
                                                    .withImageUrl(artworkItem.getImageUrl())
                                                    .withTags(artworkItem.getTags())
                                                    .build();
                                            }
                                        });
                                    }
                                }).switchIfEmpty(Observable.just(artworkItem));
                        }
                    }
                );
            }
        }).compose(transformerProvider.<ArtworkItem>getForClass(ArtworkItem.class));
    }

    /**
     * Lists the artworks of a tour from getArtworkRelations, each stamped with type
     * CONTAINS_ARTWORK and aspect ARTWORK; observeRelatedPoiItem uses this list for its
     * tour-membership filter.
     */
    @Override
    public Observable<List<RelatedPoiItem>> observeTourArtworkItem(final String tourId) {
        return Observable.defer(new Func0<Observable<List<RelatedPoiItem>>>() {
            @Override
            public Observable<List<RelatedPoiItem>> call() {
                return tourRepository.getArtworkRelations(tourId)
                    .flatMap(FuncInjector.<Relation>split()).map(new Func1<Relation, RelatedPoiItem>() {

                        @Override
                        public RelatedPoiItem call(Relation relation) {
                            return RelatedPoiItem.Builder.relatedPoiItem()
                                .withPoiId(relation.getNodeId())
                                .withType(RelationType.CONTAINS_ARTWORK)
                                .withAspect(Aspect.ARTWORK)
                                .build();
                        }
                    }).toList();
            }
        }).compose(transformerProvider.<RelatedPoiItem>getForList(RelatedPoiItem.class));
    }

    /**
     * Lists the hasNode relations of a tour, fetched in the current locale with false as the last
     * argument, as items typed CONTAINS_AUDIO_DESCRIPTION_NODE with no aspect set. The FALC and
     * LSF variants below run the very same query and differ only in the type they stamp.
     */
    @Override
    public Observable<List<RelatedPoiItem>> observeTourAudioDescriptionItem(final String tourId) {
        return Observable.defer(new Func0<Observable<List<RelatedPoiItem>>>() {
            @Override
            public Observable<List<RelatedPoiItem>> call() {
                return tourRepository.getRelations(tourId, localeRepository.getLocale(), "hasNode", false)
                    .flatMap(FuncInjector.<Relation>split()).map(new Func1<Relation, RelatedPoiItem>() {

                        @Override
                        public RelatedPoiItem call(Relation relation) {
                            return RelatedPoiItem.Builder.relatedPoiItem()
                                .withPoiId(relation.getNodeId())
                                .withType(RelationType.CONTAINS_AUDIO_DESCRIPTION_NODE)
                                .build();
                        }
                    }).toList();
            }
        }).compose(transformerProvider.<RelatedPoiItem>getForList(RelatedPoiItem.class));
    }

    /**
     * Runs the same hasNode query as the audio-description variant; each node becomes a
     * CONTAINS_FALC_NODE item.
     */
    @Override
    public Observable<List<RelatedPoiItem>> observeTourFalcItem(final String tourId) {
        return Observable.defer(new Func0<Observable<List<RelatedPoiItem>>>() {
            @Override
            public Observable<List<RelatedPoiItem>> call() {
                return tourRepository.getRelations(tourId, localeRepository.getLocale(), "hasNode", false)
                    .flatMap(FuncInjector.<Relation>split()).map(new Func1<Relation, RelatedPoiItem>() {

                        @Override
                        public RelatedPoiItem call(Relation relation) {
                            return RelatedPoiItem.Builder.relatedPoiItem()
                                .withPoiId(relation.getNodeId())
                                .withType(RelationType.CONTAINS_FALC_NODE)
                                .build();
                        }
                    }).toList();
            }
        }).compose(transformerProvider.<RelatedPoiItem>getForList(RelatedPoiItem.class));
    }

    /**
     * Runs the same hasNode query again; each node becomes a CONTAINS_LSF_NODE item, so all three
     * lists hold the same node ids in the same order.
     */
    @Override
    public Observable<List<RelatedPoiItem>> observeTourLsfItem(final String tourId) {
        return Observable.defer(new Func0<Observable<List<RelatedPoiItem>>>() {
            @Override
            public Observable<List<RelatedPoiItem>> call() {
                return tourRepository.getRelations(tourId, localeRepository.getLocale(), "hasNode", false)
                    .flatMap(FuncInjector.<Relation>split()).map(new Func1<Relation, RelatedPoiItem>() {

                        @Override
                        public RelatedPoiItem call(Relation relation) {
                            return RelatedPoiItem.Builder.relatedPoiItem()
                                .withPoiId(relation.getNodeId())
                                .withType(RelationType.CONTAINS_LSF_NODE)
                                .build();
                        }
                    }).toList();
            }
        }).compose(transformerProvider.<RelatedPoiItem>getForList(RelatedPoiItem.class));
    }

    /**
     * Builds the bonus list of a POI. The tour's orderbonus- tags are read first. Each
     * hasRelatedContent relation of the POI is then turned into a typed BonusItem. Finally the
     * list is reordered so bonuses sharing a tag with the tour come first. Related nodes are
     * processed one after another with concatMap, so before reordering the list follows relation
     * order.
     */
    @Override
    public Observable<List<BonusItem>> observeBonusItem(final String tourId, final String poiId) {
        return Observable.defer(new Func0<Observable<List<BonusItem>>>() {

            @Override
            public Observable<List<BonusItem>> call() {
                return tourRepository.getSimpleData(tourId, localeRepository.getLocale())
                    .map(new Func1<TourSimpleData, List<String>>() {
                        @Override
                        public List<String> call(TourSimpleData tourSimpleData) {
                            // Only tags starting with orderbonus- take part in the ordering; a
                            // tour with none leaves every item unmatched, so the list keeps
                            // relation order.
                            List<String> orderTags = new ArrayList<>();
                            for (String tag : tourSimpleData.getTags()) {
                                if (tag.startsWith("orderbonus-")) {
                                    orderTags.add(tag);
                                }
                            }
                            return orderTags;
                        }
                    }).concatMap(new Func1<List<String>, Observable<List<BonusItem>>>() {
                        @Override
                        public Observable<List<BonusItem>> call(final List<String> orderTags) {
                            return tourRepository.getRelations(poiId, localeRepository.getLocale(), "hasRelatedContent", false)
                                .flatMap(FuncInjector.<Relation>split())
                                .concatMap(new Func1<Relation, Observable<BonusItem>>() {
                                    @Override
                                    public Observable<BonusItem> call(final Relation relation) {
                                        // The related node's assets and simple data are zipped
                                        // into a Poi that carries the node id; the DEFAULT and
                                        // AUDIO branches emit that id as their node id.
                                        return tourRepository.getTourAssetRelations(relation.getNodeId(), localeRepository.getLocale(), "%")
                                            .zipWith(tourRepository.getSimpleData(relation.getNodeId(), localeRepository.getLocale()), new Func2<List<Asset>, TourSimpleData, Poi>() {
                                                @Override
                                                public Poi call(List<Asset> assets, TourSimpleData simpleData) {
                                                    return Poi.Builder.poi()
                                                        .withId(relation.getNodeId())
                                                        .withTitle(simpleData.getTitle())
                                                        .withSubject(simpleData.getSubject())
                                                        .withDescription(simpleData.getDescription())
                                                        .withTags(simpleData.getTags())
                                                        .withAssets(assets)
                                                        .build();
                                                }
                                            })
                                            .concatMap(new Func1<Poi, Observable<BonusItem>>() {
                                                @Override
                                                public Observable<BonusItem> call(final Poi poi) {

                                                    // Tags are set on the shared builder before
                                                    // branching, so every bonus type keeps them for the
                                                    // reordering step.
                                                    BonusItem.Builder builder = BonusItem.Builder.bonusItem()
                                                        .withTags(poi.getTags());

                                                    // Without a description, the bonus type is derived from its assets
                                                    if (StringUtils.isEmptyOrNull(poi.getDescription())) {

                                                        // Assets are sorted into three lists by type; any
                                                        // other asset type is not collected and does not
                                                        // affect the choice below.
                                                        List<String> videoIds = new ArrayList<>();
                                                        List<String> audioIds = new ArrayList<>();
                                                        List<String> zipIds = new ArrayList<>();

                                                        for (Asset asset : poi.getAssets()) {

                                                            // The branch taken depends entirely on the injected
                                                            // converter's mapping of each asset.
                                                            AssetType type = assetToAssetTypeConverter.convert(asset);

                                                            switch (type) {
                                                                case AUDIO:
                                                                    audioIds.add(asset.getAssetId());
                                                                    break;
                                                                case VIDEO:
                                                                    videoIds.add(asset.getAssetId());
                                                                    break;
                                                                case ZIP:
                                                                    // A ZIP asset is counted only when its usage is
                                                                    // "useCalvazaApp". Other zips neither make a GAME nor
                                                                    // block VIDEO or AUDIO.
                                                                    if ("useCalvazaApp".equals(asset.getUsage())) {
                                                                        zipIds.add(asset.getAssetId());
                                                                    }
                                                                    break;
                                                            }
                                                        }

                                                        // Exactly one video and nothing else gives VIDEO,
                                                        // with the video's asset id as the node id; two
                                                        // videos fall through to DEFAULT.
                                                        if (videoIds.size() == 1 && audioIds.isEmpty() && zipIds.isEmpty()) {
                                                            return Observable.just(builder
                                                                .withType(BonusType.VIDEO)
                                                                .withImageUri(imageUrlFor(poi))
                                                                .withTitle(poi.getTitle())
                                                                .withNodeId(videoIds.get(0))
                                                                .build());
                                                        } else if (audioIds.size() > 0 && videoIds.isEmpty() && zipIds.isEmpty()) {
                                                            // One or more audio assets with no video and no
                                                            // counted zip give AUDIO, which points at the bonus
                                                            // node rather than at an asset.
                                                            return Observable.just(builder
                                                                .withType(BonusType.AUDIO)
                                                                .withImageUri(imageUrlFor(poi))
                                                                .withTitle(poi.getTitle())
                                                                .withNodeId(poi.getPoiId())
                                                                .build());
                                                        } else if (zipIds.size() == 1 && videoIds.isEmpty() && audioIds.isEmpty()) {
                                                            // Exactly one counted zip and nothing else gives
                                                            // GAME, with the zip's asset id as the node id; one
                                                            // counted zip plus one audio falls through to
                                                            // DEFAULT.
                                                            return Observable.just(builder
                                                                .withType(BonusType.GAME)
                                                                .withImageUri(imageUrlFor(poi))
                                                                .withTitle(poi.getTitle())
                                                                .withNodeId(zipIds.get(0))
                                                                .build());
                                                        }
                                                    }
                                                    // Reached when the bonus has a description or when
                                                    // its assets fit none of the three patterns; the
                                                    // node id is the bonus node itself.
                                                    return Observable.just(builder
                                                        .withType(BonusType.DEFAULT)
                                                        .withImageUri(imageUrlFor(poi))
                                                        .withTitle(poi.getTitle())
                                                        .withNodeId(poi.getPoiId())
                                                        .build());
                                                }
                                            });
                                    }
                                })
                                .toList().map(new Func1<List<BonusItem>, List<BonusItem>>() {
                                    @Override
                                    public List<BonusItem> call(List<BonusItem> bonusItems) {
                                        // Stable partition: items sharing at least one orderbonus-
                                        // tag with the tour move to the front, and each group
                                        // keeps its order. With tour tags [orderbonus-a], item A
                                        // tagged [x] and item B tagged [orderbonus-a] come out as
                                        // [B, A].
                                        List<BonusItem> matchedItems = new ArrayList<>();
                                        List<BonusItem> unmatchedItems = new ArrayList<>();
                                        for (BonusItem item : bonusItems) {
                                            if (hasAtLeasOneCommonItem(orderTags, item.getTags())) {
                                                matchedItems.add(item);
                                            } else {
                                                unmatchedItems.add(item);
                                            }
                                        }
                                        List<BonusItem> sortedItems = new ArrayList<>();
                                        sortedItems.addAll(matchedItems);
                                        sortedItems.addAll(unmatchedItems);
                                        return sortedItems;
                                    }
                                });
                        }
                    });
            }
        }).compose(transformerProvider.<BonusItem>getForList(BonusItem.class));
    }

    /**
     * Returns true at the first element of listA that listB contains, compared with equals; an
     * empty listA gives false. The cost grows with the product of both list sizes.
     */
    private <E> boolean hasAtLeasOneCommonItem(List<E> listA, List<E> listB) {
        for (E item : listA) {
            if (listB.contains(item)) return true;
        }
        return false;
    }

    /**
     * Finds the video asset id of a POI's LSF adaptation. Only the first relation fetched with
     * hasAdaptedContentLSF is followed, and within its node the first asset with a non-null usage
     * that converts to VIDEO wins. With no relation or no such asset, it completes without a
     * value. This chain is not deferred, so the locale for the relation query is read when the
     * method is called.
     */
    @Override
    public Observable<String> observeLsfAssetIdFor(final String poiId) {
        return tourRepository.getRelations(poiId, localeRepository.getLocale(), "hasAdaptedContentLSF", false)
            .flatMap(FuncInjector.<Relation>split())
            .toList()
            .concatMap(new Func1<List<Relation>, Observable<Relation>>() {
                @Override
                public Observable<Relation> call(List<Relation> relations) {
                    // The relations are gathered into a list first so that only the first one is
                    // picked; any others are ignored.
                    Relation lsfRelation = CollectionUtils.firstItemOrNull(relations);
                    if (lsfRelation == null) {
                        return Observable.empty();
                    }
                    return Observable.just(lsfRelation);
                }
            }).concatMap(new Func1<Relation, Observable<String>>() {
                @Override
                public Observable<String> call(Relation lsfRelation) {
                    return tourRepository.getTourAssetRelations(lsfRelation.getNodeId(), localeRepository.getLocale(), "%")
                        .concatMap(new Func1<List<Asset>, Observable<String>>() {
                            @Override
                            public Observable<String> call(List<Asset> assets) {
                                for (Asset asset : assets) {
                                    // The usage check comes first, so assets without a usage are
                                    // never passed to the converter here.
                                    if(asset.getUsage()!=null && assetToAssetTypeConverter.convert(asset) == AssetType.VIDEO) {
                                        return Observable.just(asset.getAssetId());
                                    }
                                }
                                return Observable.empty();
                            }
                        });
                }
            })
            .compose(transformerProvider.<String>getForClass(String.class));
    }

    /**
     * Returns the node id of the first relation fetched with hasAdaptedContentAudio, or completes
     * empty when there is none. Like the LSF lookup, it reads the locale when called rather than
     * on subscription.
     */
    @Override
    public Observable<String> observeAudioDescriptionPoiIdFor(String poiId) {
        return tourRepository.getRelations(poiId, localeRepository.getLocale(), "hasAdaptedContentAudio", false)
            .flatMap(FuncInjector.<Relation>split())
            .toList()
            .concatMap(new Func1<List<Relation>, Observable<String>>() {
                @Override
                public Observable<String> call(List<Relation> relations) {
                    Relation audioRelation = CollectionUtils.firstItemOrNull(relations);
                    if (audioRelation == null) {
                        return Observable.empty();
                    }
                    return Observable.just(audioRelation.getNodeId());
                }
            })
            .compose(transformerProvider.<String>getForClass(String.class));
    }

    /**
     * Maps null to an empty string so titles passed through it are never null; non-null values,
     * including empty ones, pass unchanged.
     */
    private String nullSafeString(String value) {
        return value == null ? "" : value;
    }

    /**
     * Joins the given name and last name with one space, skipping any part that is empty. Claude
     * and Monet give "Claude Monet", only Monet gives "Monet", and neither gives an empty string.
     */
    private String nameFor(PersonData personData) {

        StringBuilder name = new StringBuilder();

        if (StringUtils.isNotEmpty(personData.getGivenName())) {
            name.append(personData.getGivenName());
        }

        if (StringUtils.isNotEmpty(personData.getLastName())) {
            // The space is added only after a given name, so a lone last name has no leading
            // space.
            if (name.length() > 0) name.append(" ");
            name.append(personData.getLastName());
        }

        return name.toString();
    }

    private String imageUrlFor(Poi poi) {
        return imageUrlFor(poi.getAssets());
    }

    /**
     * Returns the resolved URI string of the first asset whose usage is image/0, or null when
     * there is none, including for an empty list; any later image/0 assets are ignored.
     */
    private String imageUrlFor(List<Asset> assets) {
        for (Asset asset : assets) {
            if ("image/0".equals(asset.getUsage())) {
                return UriUtils.uriToString(assetUriResolver.resolveUriFor(asset));
            }
        }
        return null;
    }
}
