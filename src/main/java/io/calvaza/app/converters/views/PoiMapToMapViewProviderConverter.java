/*
 * Picks a map view provider for a POI map. MBTiles maps get a provider fed by an asynchronously
 * grabbed file; every other type gets an OpenStreetMap provider. The three injected converters
 * form a chain: asset id to asset path, path to asset URI, then URI to an Observable of the file.
 */
package io.calvaza.app.converters.views;

import io.calvaza.android.common.Converter;
import io.calvaza.android.map.MapViewProvider;
import io.calvaza.android.map.providers.MbTilesMapViewProvider;
import io.calvaza.android.map.providers.OsmMapViewProvider;
import io.calvaza.app.mvp.bean.map.MapType;
import io.calvaza.app.mvp.bean.map.PoiMap;

import java.io.File;

import rx.Observable;

public class PoiMapToMapViewProviderConverter implements Converter<PoiMap, MapViewProvider> {

    /**
     * The file grabber receives the asset URI built by the other two converters, not the raw asset
     * id.
     */
    private final Converter<String, Observable<File>> assetIdToFileGrabberConverter;
    private final Converter<String, String> assetIdToAssetPathConverter;
    private final Converter<String, String> pathToAssetUriConverter;

    public PoiMapToMapViewProviderConverter(Converter<String, Observable<File>> assetIdToFileGrabberConverter,
                                            Converter<String, String> assetIdToAssetPathConverter,
                                            Converter<String, String> pathToAssetUriConverter) {
        this.assetIdToFileGrabberConverter = assetIdToFileGrabberConverter;
        this.assetIdToAssetPathConverter = assetIdToAssetPathConverter;
        this.pathToAssetUriConverter = pathToAssetUriConverter;
    }

    @Override
    public MapViewProvider convert(PoiMap input) {

        // Only MAP_MBTILES takes the tile-file path. Any other type, including a null type, gets
        // the OSM provider.
        if (input.getType() == MapType.MAP_MBTILES) {

            // The id is resolved to a path and then to a URI, in that order, because each
            // converter consumes the previous converter's output.
            String assetPath = assetIdToAssetPathConverter.convert(input.getAssetId());
            String assetUri = pathToAssetUriConverter.convert(assetPath);
            // The provider receives the Observable itself, together with the flag true.
            return new MbTilesMapViewProvider(assetIdToFileGrabberConverter.convert(assetUri), true);
        }
        return new OsmMapViewProvider();
    }
}
