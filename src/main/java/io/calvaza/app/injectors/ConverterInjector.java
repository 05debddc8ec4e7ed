/*
 * Builds the app's converters, each wired to its collaborators from the other injectors. Most
 * methods return a new converter on every call, and a few of them are built from smaller
 * converters made by the private helpers here. fetchingTourIdToPoiConverter and
 * fetchingTourIdToGeolocationsConverter are different: each creates a FetchingConverter around an
 * inner converter on its first call, keeps it in a static field, and returns that same instance
 * afterwards. Callers of those two therefore share one wrapper and whatever the inner converter
 * captured when it was built.
 */
package io.calvaza.app.injectors;

import android.database.Cursor;
import android.net.Uri;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.manager.tourdata.converters.assets.AssetToOptimalAssetFileConverter;
import io.calvaza.android.manager.tourdata.converters.transformations.FormatToDownloadableTransformationConverter;
import io.calvaza.android.manager.tourdata.converters.transformations.FormatToStreamableTransformationConverter;
import io.calvaza.android.manager.tourdata.models.beans.Relation;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manifest.models.AssetDefinition;
import io.calvaza.android.manifest.models.RemoteFile;
import io.calvaza.android.map.MapViewProvider;
import io.calvaza.android.map.models.Marker;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.model.Area;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.android.rulesengine.engine.model.Poi;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.converters.DefaultAssetIdToFilenameConverter;
import io.calvaza.android.ui.models.HomeEntry;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.converters.AndroidHtmlToRawTextConverter;
import io.calvaza.app.converters.AssetMediaToAssetUriConverter;
import io.calvaza.app.converters.AssetUriToMediaConverter;
import io.calvaza.app.converters.CursorToListDefinitionConverter;
import io.calvaza.app.converters.MediaToAssetMediaConverter;
import io.calvaza.app.converters.PlayerDataToTrackDataConverter;
import io.calvaza.app.converters.android.StringToUriConverter;
import io.calvaza.app.converters.data.AssetDefToDownloadableFileConverter;
import io.calvaza.app.converters.data.AssetIdToAssetPathConverter;
import io.calvaza.app.converters.data.AssetPathToUriConverter;
import io.calvaza.app.converters.data.CursorToArtworkDetailConverter;
import io.calvaza.app.converters.data.CursorToArtworkItemConverter;
import io.calvaza.app.converters.data.CursorToListPoiArea;
import io.calvaza.app.converters.data.CursorToListPoiMapConverter;
import io.calvaza.app.converters.data.CursorToListRelatedPoiItemsConverter;
import io.calvaza.app.converters.data.CursorToStringConverter;
import io.calvaza.app.converters.data.CursorToTourMetadataConverter;
import io.calvaza.app.converters.data.PoiMapToNameConverter;
import io.calvaza.app.converters.data.RelationToRelationTypeConverter;
import io.calvaza.app.converters.data.SizeToReadableSizeConverter;
import io.calvaza.app.converters.data.StringUriToCacheFileConverter;
import io.calvaza.app.converters.data.TagsToTargetedAudiencesConverter;
import io.calvaza.app.converters.data.TagsToTourTypeConverter;
import io.calvaza.app.converters.data.UriToFileGrabberConverter;
import io.calvaza.app.converters.TourIdToPoiConverter;
import io.calvaza.app.converters.map.PoiAreaToNodeAreaConverter;
import io.calvaza.app.converters.map.PoiMapItemToMarkerConverter;
import io.calvaza.app.converters.map.TourIdToNodeAreaConverter;
import io.calvaza.app.converters.media.AssetToTypeConverter;
import io.calvaza.app.converters.media.AssetUriToImageRatioConverter;
import io.calvaza.app.converters.ui.SizeToDownloadLabel;
import io.calvaza.app.converters.ui.UiHomeEntryToHomeItemConverter;
import io.calvaza.app.converters.views.NotificationContextToToasterConverter;
import io.calvaza.app.converters.views.PoiMapToMapViewProviderConverter;
import io.calvaza.app.converters.views.UrlToDefaultUrlConverter;
import io.calvaza.app.converters.views.notification.DateToNotificationDateConverter;
import io.calvaza.app.injectors.network.FileDownloaderInjector;
import io.calvaza.app.injectors.network.OkHttpInjector;
import io.calvaza.app.injectors.repository.MapRepositoryInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.models.home.CalvazaGridItem;
import io.calvaza.app.mvp.bean.AssetIdentifier;
import io.calvaza.app.mvp.bean.AssetMedia;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.GlossaryDefinition;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.RelationType;
import io.calvaza.app.mvp.bean.TargetedAudience;
import io.calvaza.app.mvp.bean.TourType;
import io.calvaza.app.mvp.bean.aspects.ArtworkDetail;
import io.calvaza.app.mvp.bean.aspects.ArtworkItem;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.data.TourMetadata;
import io.calvaza.app.mvp.bean.map.PoiArea;
import io.calvaza.app.mvp.bean.map.PoiMap;
import io.calvaza.app.mvp.bean.map.PoiMapItem;
import io.calvaza.app.mvp.fetchers.FetchingConverter;
import io.calvaza.app.mvp.repository.map.MapRepository;
import io.calvaza.app.views.notification.toaster.Toaster;

import java.io.File;
import java.util.List;
import java.util.Set;

import rx.Observable;

public class ConverterInjector {

    /**
     * Generic pass-through: convert hands back the very object it received, so a null input comes
     * back as null. A fresh anonymous instance is made on each call, and the type parameter is
     * inferred from the call site.
     */
    public static <E> Converter<E, E> identityConverter() {
        return new Converter<E, E>() {
            @Override
            public E convert(E e) {
                return e;
            }
        };
    }

    public static Converter<String, CharSequence> htmlToCharSequenceConverter() {
        return new Converter<String, CharSequence>() {
            @Override
            public CharSequence convert(String s) {
                // All of the work is delegated to HtmlUtils.htmlToTrimmedSpanned. The result is
                // the CharSequence that helper returns, not a plain String.
                return HtmlUtils.htmlToTrimmedSpanned(s);
            }
        };
    }

    /**
     * The user agent is passed in by the caller rather than looked up here, so every converter
     * carries whatever value the caller supplied when it was built.
     */
    public static Converter<PlayerData, TrackData> playerDataToTrackDataConverter(String userAgent) {
        return new PlayerDataToTrackDataConverter(userAgent);
    }



    /**
     * Cache for the wrapper handed out by fetchingTourIdToPoiConverter(). It is null until that
     * method is first called and is never reassigned after that.
     */
    private static FetchingConverter<String, List<Poi>> fetchingTourIdToPoiConverter;

    public static FetchingConverter<String, List<Poi>> fetchingTourIdToPoiConverter() {
        // Lazy creation: tourIdToPoiConverter() runs only on the first call. The tour repository
        // and locale repository it receives at that moment stay inside the cached wrapper for all
        // later callers.
        if (fetchingTourIdToPoiConverter == null) {
            fetchingTourIdToPoiConverter = new FetchingConverter<>(tourIdToPoiConverter());
        }
        return fetchingTourIdToPoiConverter;
    }

    /**
     * The tour's POIs, in the current locale, as the rules engine sees them.
     */
    public static Converter<String, List<Poi>> tourIdToPoiConverter() {
        // The tour repository is taken from
        // io.calvaza.app.injectors.tourdata.TourRepositoryInjector, written out in full, not from
        // the imported repository.TourRepositoryInjector that the cursor converters below use.
        // Both repositories are fetched once, when the converter is constructed.
        return new TourIdToPoiConverter(io.calvaza.app.injectors.tourdata.TourRepositoryInjector.readableTourRepository(),
                LocaleRepositoryInjector.localeRepository());
    }

    /**
     * Cache for fetchingTourIdToGeolocationsConverter(). It follows the same null-until-first-call
     * rule as the POI cache above.
     */
    private static FetchingConverter<String, List<Area>> fetchingTourIdToGeolocationsConverter;

    public static FetchingConverter<String, List<Area>> fetchingTourIdToGeolocationsConverter() {
        if (fetchingTourIdToGeolocationsConverter == null) {
            fetchingTourIdToGeolocationsConverter = new FetchingConverter<>(tourIdToGeolocationsConverter());
        }
        return fetchingTourIdToGeolocationsConverter;
    }

    private static Converter<String, List<Area>> tourIdToGeolocationsConverter() {
        // The map repository is passed as a Provider instead of a value, so
        // MapRepositoryInjector.mapRepository() runs each time the converter calls get() rather
        // than here. This remains true even after the converter is cached in the
        // FetchingConverter.
        return new TourIdToNodeAreaConverter(new Provider<MapRepository>() {
            @Override
            public MapRepository get() {
                return MapRepositoryInjector.mapRepository();
            }
        }, poiAreaToNodeAreaConverter());
    }

    /**
     * Turns each PoiArea from the map repository into the rules engine's Area type for the
     * geolocation converter above.
     */
    private static Converter<PoiArea, Area> poiAreaToNodeAreaConverter() {
        return new PoiAreaToNodeAreaConverter();
    }

    public static Converter<String, String> htmlToRawTextConverter() {
        return new AndroidHtmlToRawTextConverter();
    }

    public static Converter<PoiMapItem, Marker> poiMapItemToMarkerConverter() {
        // Marker conversion needs the UI retriever from CalvazaUi, presumably for styling the
        // markers.
        return new PoiMapItemToMarkerConverter(CalvazaUi.calvazaUiRetriever());
    }

    public static Converter<AssetUri, Media> assetUriToMediaConverter(String tourId, String stableLanguage) {
        // The tour id and language are fixed when the converter is built, so a converter made for
        // one tour and language can't be reused for another.
        return new AssetUriToMediaConverter(tourId, stableLanguage);
    }

    public static Converter<Media, AssetIdentifier> mediaToAssetMediaConverter() {
        return new MediaToAssetMediaConverter();
    }

    public static Converter<AssetMedia, AssetUri> assetMediaToAssetUriConverter() {
        return new AssetMediaToAssetUriConverter();
    }

    public static Converter<PoiMap, MapViewProvider> poiMapToMapViewProviderConverter() {
        // Built from three helpers: one turns a string into a downloaded File observable, one maps
        // an asset id to an asset path, and one maps that path to a URI string.
        return new PoiMapToMapViewProviderConverter(assetIdToFileGrabberConverter(),
                assetIdToAssetPathConverter(), pathToAssetUriConverter());
    }

    private static Converter<String, String> assetIdToAssetPathConverter() {
        // Asset ids are first turned into file names by DefaultAssetIdToFilenameConverter;
        // AssetIdToAssetPathConverter builds the path from that name.
        return new AssetIdToAssetPathConverter(new DefaultAssetIdToFilenameConverter());
    }

    private static Converter<String, Observable<File>> assetIdToFileGrabberConverter() {
        // Despite the asset-id name, the input string is parsed by stringToUriConverter and the
        // resulting Uri is fetched through FileDownloaderInjector.cachingTempFileDownloader(). The
        // result is an Observable of the File.
        return new UriToFileGrabberConverter(FileDownloaderInjector.cachingTempFileDownloader(), stringToUriConverter());
    }

    private static Converter<String, Observable<File>> uriToFileGrabberConverter() {
        return new UriToFileGrabberConverter(FileDownloaderInjector.cachingTempFileDownloader(),
                stringToUriConverter());
    }

    private static Converter<String, Uri> stringToUriConverter() {
        return new StringToUriConverter();
    }

    private static Converter<String, String> pathToAssetUriConverter() {
        return new AssetPathToUriConverter();
    }

    public static Converter<String, File> stringUriToCacheFileConverter() {
        // Needs the application context, which it gets from ApplicationInjector at construction.
        return new StringUriToCacheFileConverter(ApplicationInjector.applicationContext());
    }

    public static Converter<Asset, AssetType> assetToTypeConverter() {
        return new AssetToTypeConverter();
    }

    public static Converter<HomeEntry, CalvazaGridItem> uiHomeEntryToHomeItemConverter() {
        return new UiHomeEntryToHomeItemConverter();
    }

    public static Converter<NotificationContext, Toaster> notificationContextToToasterConverter() {
        return new NotificationContextToToasterConverter();
    }

    public static Converter<Long, String> dateToNotificationDateConverter() {
        // Input is a Long timestamp. The converter also receives the current-time provider from
        // TimerInjector, so it can format the date relative to now, along with the UI retriever.
        return new DateToNotificationDateConverter(TimerInjector.timestampProvider(), CalvazaUi.calvazaUiRetriever());
    }

    public static Converter<String, String> urlToDefaultUrlConverter() {
        return new UrlToDefaultUrlConverter();
    }

    public static Converter<Long, String> sizeToDownloadLabel() {
        // Composes the readable-size converter below, so the label wording and the size formatting
        // are produced by two separate converters.
        return new SizeToDownloadLabel(CalvazaUi.calvazaUiRetriever(),
                sizeToReadableSizeConverter());
    }

    public static Converter<Long, String> sizeToReadableSizeConverter() {
        return new SizeToReadableSizeConverter();
    }

    public static Converter<Relation, RelationType> relationToRelationTypeConverter() {
        return new RelationToRelationTypeConverter();
    }

    public static Converter<List<String>, Set<TargetedAudience>> tagsToTargetedAudiencesConverter() {
        return new TagsToTargetedAudiencesConverter();
    }

    public static Converter<AssetUri, Float> assetUriToImageRatioConverter() {
        // Built on the general OkHttpInjector.okHttpClient(), not the long-timeout or kiosk
        // clients used elsewhere, so ratio lookups follow that client's settings.
        return new AssetUriToImageRatioConverter(OkHttpInjector.okHttpClient());
    }

    public static Converter<List<String>, TourType> tagsToTourTypeConverter() {
        return new TagsToTourTypeConverter();
    }

    public static Converter<Cursor, List<PoiMap>> cursorToListPoiMapConverter() {
        // Gets its asset URI resolver from the imported repository.TourRepositoryInjector.
        // cursorToArtworkItemConverter below takes the same resolver.
        return new CursorToListPoiMapConverter(TourRepositoryInjector.assetUriResolver());
    }

    public static Converter<Cursor, List<RelatedPoiItem>> cursorToListRelatedPoiItemsConverter() {
        return new CursorToListRelatedPoiItemsConverter();
    }

    public static Converter<Cursor, String> cursorToStringConverter() {
        return new CursorToStringConverter();
    }

    public static Converter<Cursor, List<PoiArea>> cursorToPoiAreaConverter() {
        return new CursorToListPoiArea();
    }

    public static Converter<Asset, AssetFile> assetToDownloadableAssetFileConverter() {
        // Downloadable and streamable asset files come from the same
        // AssetToOptimalAssetFileConverter. The only difference is the format-to-transformations
        // converter passed in, which here is the downloadable one.
        return new AssetToOptimalAssetFileConverter(formatToOptimalTransformationConverter());
    }

    /**
     * Despite its name, this returns FormatToDownloadableTransformationConverter. It is shared by
     * assetToDownloadableAssetFileConverter and assetDefToDownloadableFileConverter, so changing
     * it changes both.
     */
    private static Converter<String, List<String>> formatToOptimalTransformationConverter() {
        return new FormatToDownloadableTransformationConverter();
    }

    public static Converter<Asset, AssetFile> assetToStreamableAssetFileConverter() {
        // Same converter class as the downloadable variant, fed
        // FormatToStreamableTransformationConverter instead, so the set of transformations it
        // chooses from differs.
        return new AssetToOptimalAssetFileConverter(new FormatToStreamableTransformationConverter());
    }

    public static Converter<Cursor, TourMetadata> cursorToTourMetadataConverter() {
        // Tags read from the cursor are mapped to a TourType by the tagsToTourTypeConverter
        // defined above.
        return new CursorToTourMetadataConverter(tagsToTourTypeConverter());
    }

    public static Converter<Cursor, ArtworkItem> cursorToArtworkItemConverter() {
        return new CursorToArtworkItemConverter(TourRepositoryInjector.assetUriResolver());
    }

    public static Converter<Cursor, ArtworkDetail> cursorToArtworkDetailConverter() {
        return new CursorToArtworkDetailConverter();
    }

    public static Converter<PoiMap, String> poiMapToNameConverter() {
        return new PoiMapToNameConverter();
    }

    public static Converter<AssetDefinition, RemoteFile> assetDefToDownloadableFileConverter() {
        // Manifest asset definitions use the same downloadable-format rule as
        // assetToDownloadableAssetFileConverter.
        return new AssetDefToDownloadableFileConverter(formatToOptimalTransformationConverter());
    }

    public static Converter<Cursor, List<GlossaryDefinition>> cursorToListDefinitionConverter() {
        return new CursorToListDefinitionConverter();
    }
}
