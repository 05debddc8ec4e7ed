/*
 * Serves tour data by reading the parsed tour set and per-tour documents that TourmlsProvider
 * emits, and turning them into the app's Poi, Asset and TourSimpleData beans inside RxJava map and
 * flatMap steps. Tour-set queries walk the TourMLRef entries of a TourSet and their property sets.
 * Tour queries walk a Tour's stops, app resources and assets. Language and relation arguments
 * become regular expressions by turning each "%" into ".*", so "%" matches any language. The
 * private helpers resolve titles, subjects and descriptions from named property sets, and
 * "richtext" values take precedence over "metadata" ones.
 */
package io.calvaza.android.manager.tourdata.persistence.files;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.utils.ObjectUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.models.beans.GeoArea;
import io.calvaza.android.manager.tourdata.models.beans.Geolocation;
import io.calvaza.android.manager.tourdata.models.beans.GeolocationType;
import io.calvaza.android.manager.tourdata.models.beans.Poi;
import io.calvaza.android.manager.tourdata.models.beans.Relation;
import io.calvaza.android.manager.tourdata.models.beans.SimplePoi;
import io.calvaza.android.manager.tourdata.models.beans.TourSimpleData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.ArtworkData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.DurationData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.PersonData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.TextData;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.models.server.AppResource;
import io.calvaza.android.manager.tourdata.models.server.AssetRef;
import io.calvaza.android.manager.tourdata.models.server.LocalizedText;
import io.calvaza.android.manager.tourdata.models.server.Property;
import io.calvaza.android.manager.tourdata.models.server.PropertySet;
import io.calvaza.android.manager.tourdata.models.server.Stop;
import io.calvaza.android.manager.tourdata.models.server.StopRef;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.models.server.TourMLRef;
import io.calvaza.android.manager.tourdata.models.server.TourSet;
import io.calvaza.android.manager.tourdata.persistence.ReadableTourRepository;
import io.calvaza.android.manager.tourdata.providers.TourmlsProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Holds no state beyond the provider, so every call asks the provider again and builds fresh
 * result objects.
 */
public class FileReadingReadableTourRepository implements ReadableTourRepository {

    /**
     * Source of both the whole TourSet stream and the per-tour Tour streams that every supported
     * query starts from.
     */
    private final TourmlsProvider tourmlsProvider;

    public FileReadingReadableTourRepository(TourmlsProvider tourmlsProvider) {
        this.tourmlsProvider = tourmlsProvider;
    }

    @Override
    public Observable<List<String>> getAvailableTourIds(String lang) {
        // The lang argument is not used here; ids come in TourSet order, one per TourMLRef, with
        // duplicates kept.
        return tourmlsProvider.tourset().map(new Func1<TourSet, List<String>>() {
            @Override
            public List<String> call(TourSet tourSet) {
                final List<String> result = new ArrayList<>();
                for (TourMLRef tour : tourSet.getTourml()) {
                    result.add(tour.getId());
                }
                return result;
            }
        });
    }

    @Override
    public Observable<String> getTourLocale(String tourId) {
        // The failure is delivered through the stream rather than thrown, so callers see it in
        // onError; the other unsupported queries below behave the same way.
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    public Observable<TourSimpleData> getSimpleData(final String tourId, final String lang) {
        return tourmlsProvider.tourset().map(new Func1<TourSet, TourSimpleData>() {
            @Override
            public TourSimpleData call(TourSet tourSet) {
                // The fields start as empty strings so the trim calls below never see null; an
                // unknown tourId therefore yields a bean with an empty title, subject and
                // description.
                final String langPattern = langPatternFrom(lang);
                String title = "";
                String description = "";
                String subject ="";

                // Every TourMLRef with this id is scanned, and each matching metadata property
                // overwrites the value before it, so the last matching title in document order
                // wins.
                for (TourMLRef tour : tourSet.getTourml()) {
                    if (tourId.equals(tour.getId())) {
                        for (PropertySet p : tour.getPropertySetList()) {
                            if (p.getName().equals("metadata")) {
                                for (Property property : p.getProperties()) {
                                    title = stringFromProperty(property, langPattern, title, "title");
                                    subject = stringFromProperty(property, langPattern, subject, "subject");
                                    description = stringFromProperty(property, langPattern, description, "description");
                                }
                            }
                        }
                    }
                }

                return TourSimpleData.Builder.tourSimpleData()
                        .withTourId(tourId)
                        .withTitle(title.trim())
                        .withDescription(description.trim())
                        .withSubject(subject.trim())
                        .build();
            }
        });
    }

    @Override
    public Observable<List<io.calvaza.android.manager.tourdata.models.beans.assets.Asset>> getTourSetAssetRelations(final String tourId, final String lang, final String relation) {
        return tourmlsProvider.tourset().map(new Func1<TourSet, List<io.calvaza.android.manager.tourdata.models.beans.assets.Asset>>() {
            @Override
            public List<Asset> call(TourSet tourSet) {
                // ids and usages are parallel lists: usages at index i holds the relation name
                // under which the id at index i was first seen.
                final List<String> ids = new ArrayList<>();
                final List<String> usages = new ArrayList<>();

                final String langPattern = langPatternFrom(lang);
                // Example: relation "image%" becomes "image.*", which matches names such as
                // "image" and "image_main".
                final String relationPattern = relation.replace("%", ".*");

                for (TourMLRef tour : tourSet.getTourml()) {
                    if (tourId.equals(tour.getId())) {
                        for (PropertySet p : tour.getPropertySetList()) {
                            if ("relations".equals(p.getName())) {
                                for (Property property : p.getProperties()) {
                                    if (property.getLang().matches(langPattern) && property.getName().matches(relationPattern)) {
                                        // The text is trimmed, so an id written with surrounding
                                        // whitespace still matches the asset id.
                                        final String id = property.getText().trim();
                                        // A later property pointing at the same asset is dropped,
                                        // so the usage kept is the relation name it was first
                                        // found under.
                                        if (!ids.contains(id)) {
                                            ids.add(id);
                                            usages.add(property.getName());
                                        }
                                    }
                                }
                            }
                        }

                    }
                }

                // A fixed-size list with one null slot per id keeps the results in relation order
                // rather than in the order of tourSet.getAssets(); an id with no matching asset
                // leaves its slot null.
                final List<Asset> assets = Arrays.asList(new Asset[ids.size()]);

                for (io.calvaza.android.manager.tourdata.models.server.Asset asset : tourSet.getAssets()) {
                    final int indexOf = ids.indexOf(asset.getId());

                    if (indexOf != -1) {
                        // If two assets share an id, the later one replaces the earlier in that
                        // slot.
                        assets.set(indexOf, assetFrom(asset, langPattern).withUsage(usages.get(indexOf)).build());
                    }
                }

                return assets;

            }
        });
    }

    @Override
    public Observable<List<Asset>> getTourAssetRelations(final String tourId, final String lang, final String relation) {
        // Same shape as the tour-set version, but the relation list comes from the tour's app
        // resources, whose usage field is matched against the pattern directly.
        return tourmlsProvider.tourml(tourId).map(new Func1<Tour, List<Asset>>() {
            @Override
            public List<Asset> call(Tour tour) {
                final List<String> ids = new ArrayList<>();
                final List<String> usages = new ArrayList<>();

                final String langPattern = langPatternFrom(lang);
                final String relationPattern = relation.replace("%", ".*");

                for (AppResource appResource : tour.getMetadata().getAppResources()) {
                    final String id = appResource.getId();
                    final String usage = appResource.getUsage();

                    // Language and usage must both match, and the first resource for an id wins;
                    // for example, two resources with id a and usages image and audio under
                    // pattern ".*" keep only image.
                    if (appResource.getLang().matches(langPattern) &&
                            usage.matches(relationPattern) &&
                            !ids.contains(id)) {
                        ids.add(id);
                        usages.add(usage);
                    }
                }

                final List<Asset> assets = Arrays.asList(new Asset[ids.size()]);

                for (io.calvaza.android.manager.tourdata.models.server.Asset asset : tour.getAssets()) {
                    final int indexOf = ids.indexOf(asset.getId());

                    if (indexOf != -1) {
                        assets.set(indexOf, assetFrom(asset, langPattern).withUsage(usages.get(indexOf)).build());
                    }
                }

                return assets;
            }
        });
    }

    @Override
    public Observable<List<Poi>> getAllPoi(String lang) {
        // Listing POIs across all tours is not offered by this reader.
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    public Observable<List<Poi>> getAllPoi(final String tourId, final String lang) {
        return tourmlsProvider.tourml(tourId).map(new Func1<Tour, List<Poi>>() {
            @Override
            public List<Poi> call(Tour tour) {
                final String langPattern = langPatternFrom(lang);
                // The predicate accepts every stop, so the list holds one Poi per stop, in tour
                // order.
                return poiListMatching(tour, langPattern, new Predicate<Stop>() {
                    @Override
                    public boolean apply(Stop stop) {
                        return true;
                    }
                });
            }
        });
    }

    @Override
    public Observable<List<SimplePoi>> getAllSimplePoi(final String tourId, final String lang) {
        // Full Poi objects, with assets and geolocation, are built first and only identity and
        // text fields are copied, so this shares the cost and failure cases of getAllPoi.
        return getAllPoi(tourId, lang).map(new Func1<List<Poi>, List<SimplePoi>>() {
            @Override
            public List<SimplePoi> call(List<Poi> poiList) {
                ArrayList<SimplePoi> simplePois = new ArrayList<>();

                for (Poi poi : poiList){
                    simplePois.add(SimplePoi.Builder.simplePoi()
                            .withId(poi.getPoiId())
                            .withHasParent(poi.hasParent())
                            .withTitle(poi.getTitle())
                            .withSubject(poi.getSubject())
                            .withDescription(poi.getDescription())
                            .build());
                }
                return simplePois;
            }
        });
    }

    @Override
    public Observable<Poi> getPoi(final String tourId, final String stopId, final String lang) {
        return tourmlsProvider.tourml(tourId).map(new Func1<Tour, Poi>() {
            @Override
            public Poi call(Tour tour) {
                final String langPattern = langPatternFrom(lang);
                // All stops are filtered by id; when several share it, the first in tour order is
                // returned.
                final List<Poi> pois = poiListMatching(tour, langPattern, new Predicate<Stop>() {
                    @Override
                    public boolean apply(Stop stop) {
                        return stopId.equals(stop.getId());
                    }
                });

                if (pois.isEmpty()) {
                    // map passes this null on as an item, unlike the asset lookups below, which
                    // turn a miss into an empty stream.
                    return null;
                } else {
                    return pois.get(0);
                }
            }
        });
    }

    @Override
    public Observable<List<Poi>> getSubPoi(final String tourId, final String rootId, final String lang) {
        return tourmlsProvider.tourml(tourId).map(new Func1<Tour, List<Poi>>() {
            @Override
            public List<Poi> call(Tour tour) {
                final String langPattern = langPatternFrom(lang);
                final List<String> subPoiIds = new ArrayList<>();

                // Because of the break, only the first stop with rootId supplies children, and
                // only its references whose language matches are kept.
                for (Stop stop : tour.getStops()) {
                    if (rootId.equals(stop.getId())) {
                        for (StopRef stopRef : stop.getStopRefList()) {
                            if (stopRef.getLang().matches(langPattern)) {
                                subPoiIds.add(stopRef.getId());
                            }
                        }

                        break;
                    }
                }

                // Results follow the order of tour.getStops(), not the order of the root's
                // references, and a child id that no stop carries is simply absent.
                return poiListMatching(tour, langPattern, new Predicate<Stop>() {
                    @Override
                    public boolean apply(Stop stop) {
                        return subPoiIds.contains(stop.getId());
                    }
                });
            }
        });
    }

    @Override
    public Observable<ArtworkData> getAsArtwork(String assetId) {
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    public Observable<PersonData> getAsPerson(String assetId) {
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    public Observable<DurationData> getAsDuration(String assetId) {
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    public Observable<TextData> getAsTextData(String assetId) {
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    public Observable<List<Relation>> getRelations(String tourId, String lang) {
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    public Observable<Asset> getTourSetAsset(final String assetId, final String lang) {
        // The map step yields the raw server asset or null, and the flatMap step converts or drops
        // it; the first asset with the id wins.
        return tourmlsProvider.tourset().map(new Func1<TourSet, io.calvaza.android.manager.tourdata.models.server.Asset>() {
            @Override
            public io.calvaza.android.manager.tourdata.models.server.Asset call(TourSet tourSet) {
                for (io.calvaza.android.manager.tourdata.models.server.Asset asset : tourSet.getAssets()) {
                    if (asset.getId().equals(assetId)) {
                        return asset;
                    }
                }

                return null;
            }
        }).flatMap(new Func1<io.calvaza.android.manager.tourdata.models.server.Asset, Observable<Asset>>() {
            @Override
            public Observable<Asset> call(io.calvaza.android.manager.tourdata.models.server.Asset asset) {
                // An id missing from the file gives an empty stream, as in DbReadableTourRepository.
                if (asset == null) {
                    return Observable.empty();
                }
                return Observable.just(assetFrom(asset, langPatternFrom(lang)).build());
            }
        });
    }

    @Override
    public Observable<Asset> getTourAsset(final String tourId, final String assetId, final String lang) {
        // Same lookup as getTourSetAsset, but limited to the assets of one tour.
        return tourmlsProvider.tourml(tourId).map(new Func1<Tour, io.calvaza.android.manager.tourdata.models.server.Asset>() {
            @Override
            public io.calvaza.android.manager.tourdata.models.server.Asset call(Tour tour) {
                for (io.calvaza.android.manager.tourdata.models.server.Asset asset : tour.getAssets()) {
                    if (asset.getId().equals(assetId)) {
                        return asset;
                    }
                }

                return null;
            }
        }).flatMap(new Func1<io.calvaza.android.manager.tourdata.models.server.Asset, Observable<Asset>>() {
            @Override
            public Observable<Asset> call(io.calvaza.android.manager.tourdata.models.server.Asset asset) {
                // An id missing from the file gives an empty stream, as in DbReadableTourRepository.
                if (asset == null) {
                    return Observable.empty();
                }
                return Observable.just(assetFrom(asset, langPatternFrom(lang)).build());
            }
        });
    }

    @Override
    public Observable<String> getNodeIdByIdentifier(String identifier, String lang) {
        return Observable.error(new UnsupportedOperationException());
    }

    @Override
    public Observable<String> inAppIdentifierFor(String externalIdentifier) {
        return Observable.error(new UnsupportedOperationException());
    }

    /**
     * Builds a Poi for each stop the filter accepts, in tour order. Asset builders are made once
     * per tour and looked up by id, both to resolve a stop's asset references and to recognise an
     * offline map id in geolocation data.
     */
    private List<Poi> poiListMatching(Tour tour, String langPattern, Predicate<Stop> filter) {
        final HashMap<String, Asset.Builder> assetsById = new HashMap<>();

        for (io.calvaza.android.manager.tourdata.models.server.Asset asset : tour.getAssets()) {
            assetsById.put(asset.getId(), assetFrom(asset, langPattern));
        }

        final List<Poi> pois = new ArrayList<>();

        for (Stop aStop : tour.getStops()) {
            if (!filter.apply(aStop)) {
                continue;
            }

            // The localized title and description are only starting values: a matching metadata
            // property replaces them, and a richtext value takes precedence in the final bean.
            // Subject has no localized source, so it starts null.
            String title = stringFromLocalizedTexts(aStop.getTitles(), langPattern);
            String description = stringFromLocalizedTexts(aStop.getDescriptions(), langPattern);
            String subject = null;

            String richTitle = null;
            String richDescription = null;
            String richSubject = null;

            Geolocation geolocation = null;

            List<GeoArea> geoAreas = null;

            // Property sets are read in document order, and a later matching property overwrites
            // an earlier one with the same key; metadata uses the key description while richtext
            // uses desc.
            for (PropertySet p : aStop.getPropertySetList()) {
                if ("metadata".equals(p.getName())) {
                    for (Property property : p.getProperties()) {
                        title = stringFromProperty(property, langPattern, title, "title");
                        subject = stringFromProperty(property, langPattern, subject, "subject");
                        description = stringFromProperty(property, langPattern, description, "description");
                    }
                } else if ("richtext".equals(p.getName())) {
                    for (Property property : p.getProperties()) {
                        richTitle = stringFromProperty(property, langPattern, richTitle, "title");
                        richSubject = stringFromProperty(property, langPattern, richSubject, "subject");
                        richDescription = stringFromProperty(property, langPattern, richDescription, "desc");
                    }
                } else if ("geoloc".equals(p.getName())) {
                    Double longitude = null;
                    Double latitude = null;
                    Double radius = null;
                    String map = null;

                    // The completeness check runs after every property, so geolocation is built as
                    // soon as longitude, latitude and map have all been seen, and is rebuilt if a
                    // later property changes one of them. With the order longitude, latitude, map,
                    // radius, the map property sets geolocation and the radius property then adds
                    // the area.
                    for (Property property : p.getProperties()) {
                        longitude = doubleFromProperty(property, langPattern, longitude, "longitude");
                        latitude = doubleFromProperty(property, langPattern, latitude, "latitude");
                        radius = doubleFromProperty(property, langPattern, radius, "radius");
                        map = stringFromProperty(property, langPattern, map, "map");

                        if (ObjectUtils.areNotNull(new Object[]{longitude, latitude, map})) {
                            // "gmap" gives an online map. Any other value must name an asset of
                            // this tour to give an offline MBTILES location; otherwise geolocation
                            // keeps its previous value, which is null if nothing set it.
                            if ("gmap".equals(map)) {
                                geolocation = Geolocation.Builder.geolocation()
                                        .withType(GeolocationType.ONLINE)
                                        .withLatitude(latitude)
                                        .withLongitude(longitude)
                                        .build();
                            } else if (assetsById.containsKey(map)) {
                                geolocation = Geolocation.Builder.geolocation()
                                        .withType(GeolocationType.MBTILES)
                                        .withLatitude(latitude)
                                        .withLongitude(longitude)
                                        .withAssetId(map)
                                        .build();
                            }

                            // An area needs both a location and a radius; the list then holds one
                            // GeoArea centred on the same point.
                            if (geolocation != null && radius != null) {
                                geoAreas = Collections.singletonList(
                                        GeoArea.Builder.geoArea()
                                                .withLatitude(latitude)
                                                .withLongitude(longitude)
                                                .withRadius(radius)
                                                .build()
                                );
                            }
                        }
                    }
                }
            }

            final List<Asset> assets = new ArrayList<>();

            // A reference is kept only when its language matches and the asset exists in this
            // tour; each keeps its own usage, in reference order.
            for (AssetRef assetRef : aStop.getAssetRefList()) {
                if (assetRef.getLang().matches(langPattern) && assetsById.containsKey(assetRef.getId())) {
                    assets.add(assetsById.get(assetRef.getId()).withUsage(assetRef.getUsage()).build());
                }
            }

            // Depth is copied from the stop; title, subject and description pass the rich value
            // first to firstNonNull, and geolocation and geoAreas may stay null.
            final Poi.Builder poi = Poi.Builder.poi()
                    .withId(aStop.getId())
                    .withDepth(aStop.getDepth())
                    .withTitle(StringUtils.firstNonNull(richTitle, title))
                    .withSubject(StringUtils.firstNonNull(richSubject, subject))
                    .withDescription(StringUtils.firstNonNull(richDescription, description))
                    .withAssets(assets)
                    .withGeolocation(geolocation)
                    .withGeoAreas(geoAreas);

            pois.add(poi.build());
        }
        return pois;
    }

    /**
     * Returns the builder unbuilt so callers can add a usage first. Text comes from the source's
     * metadata and richtext sets, with richtext passed first and both keyed by desc for the
     * description. The original file record takes the source's md5, format, size and uri and is
     * marked with the transformation "original".
     */
    private Asset.Builder assetFrom(io.calvaza.android.manager.tourdata.models.server.Asset asset, String langPattern) {
        String title = null;
        String subject = null;
        String description = null;

        String richTitle = null;
        String richSubject = null;
        String richDescription = null;

        for (PropertySet p : asset.getSource().getPropertySetList()) {
            if (p.getName().equals("metadata")) {
                for (Property property : p.getProperties()) {
                    title = stringFromProperty(property, langPattern, title, "title");
                    subject = stringFromProperty(property, langPattern, subject, "subject");
                    description = stringFromProperty(property, langPattern, description, "desc");
                }
            } else if (p.getName().equals("richtext")) {
                for (Property property : p.getProperties()) {
                    richTitle = stringFromProperty(property, langPattern, richTitle, "title");
                    richSubject = stringFromProperty(property, langPattern, richSubject, "subject");
                    richDescription = stringFromProperty(property, langPattern, richDescription, "desc");
                }
            }
        }

        return Asset.Builder.asset()
                .withId(asset.getId())
                .withTitle(StringUtils.firstNonNull(richTitle, title))
                .withSubject(StringUtils.firstNonNull(richSubject, subject))
                .withDescription(StringUtils.firstNonNull(richDescription, description))
                .withOriginalFile(AssetFile.Builder.assetFile()
                        .withMd5(asset.getSource().getMd5())
                        .withFormat(asset.getSource().getFormat())
                        .withSize(asset.getSource().getSize())
                        .withPath(asset.getSource().getUri())
                        .withTransformation("original")
                        .build());
    }

    /**
     * Returns the trimmed text only when language and key both match and the text is non-null;
     * otherwise currentValue passes through, so loops only overwrite a value with a later matching
     * property.
     */
    private String stringFromProperty(Property property, String langPattern, String currentValue, String key) {
        return (property.getLang().matches(langPattern) && key.equals(property.getName()) && property.getText() != null) ? property.getText().trim() : currentValue;
    }

    /**
     * Unlike the property helpers, this returns the first language match; null entries are
     * skipped, and a null list or no match gives null.
     */
    private String stringFromLocalizedTexts(ArrayList<LocalizedText> texts, String langPattern) {
        if (texts == null) {
            return null;
        }

        for (LocalizedText text : texts) {
            final String value = text.getText();

            if (value == null) {
                continue;
            }

            if (text.getLang().matches(langPattern)) {
                return value.trim();
            }
        }

        return null;
    }

    private Double doubleFromProperty(Property property, String langPattern, Double currentValue, String key) {
        // A matching property with non-numeric or null text throws here; inside an Rx map step,
        // that ends the stream with an error.
        return (property.getLang().matches(langPattern) && key.equals(property.getName())) ? Double.parseDouble(property.getText().trim()) : currentValue;
    }

    /**
     * matches needs the whole language string to fit the pattern, so "en" does not match "en-GB"
     * but "en%" does.
     */
    private String langPatternFrom(String lang) {
        return lang.replace("%", ".*");
    }

}
