/*
 * Expands one tour into the tours described by its XML sub-documents, meaning the assets whose
 * source format is text/xml. The matching assets are collected into a list, split into one
 * emission each, and each asset becomes a Tour. If the locally stored MD5 for the asset's URI
 * matches the source MD5, the Tour is parsed from the local file. Otherwise the asset is fetched
 * by URI through the request provider and the response text is converted. flatMap merges the
 * per-asset results, so their order may follow completion rather than the asset list. A tour with
 * no XML assets completes without emitting.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;
import io.calvaza.android.manager.tourdata.providers.ItemRequestProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Func1;

public class SubTourmlExtraParser implements Func1<Tour, Observable<Tour>> {

    private final ItemInfoProvider itemInfoProvider;
    private final ItemRequestProvider<Tour> requestProvider;
    /**
     * Turns downloaded XML text into a Tour; only the network branch uses it.
     */
    private final Converter<String, Tour> stringToItemConverter;

    public SubTourmlExtraParser(ItemInfoProvider itemInfoProvider, ItemRequestProvider<Tour> requestProvider, Converter<String, Tour> stringToItemConverter) {
        this.itemInfoProvider = itemInfoProvider;
        this.requestProvider = requestProvider;
        this.stringToItemConverter = stringToItemConverter;

    }

    @Override
    public Observable<Tour> call(final Tour tour) {
        // Captured as final so the inner functions can look up local MD5s and paths under this
        // tour's id.
        final String itemId = tour.getId();

        return
        Observable.just(tour)
                  .map(  new Func1<Tour, List<Asset>>() {
                             @Override
                             public List<Asset> call(Tour tour) {
                                 // Keeps only the XML assets, in their original order.
                                 List<Asset> assets = new ArrayList<Asset>();
                                 for (Asset asset : tour.getAssets()) {
                                     // Comparing from the literal side means a null format simply
                                     // fails to match.
                                     if ("text/xml".equals(asset.getSource().getFormat())) {
                                         assets.add(asset);
                                     }
                                 }
                                 return assets;
                             }
                         } )
                  .flatMap(FuncInjector.<Asset>split())
                  .flatMap(  new Func1<Asset, Observable<Tour>>() {
                                 @Override
                                 public Observable<Tour> call(Asset asset) {
                                     String s = itemInfoProvider.localAssetMd5(itemId, asset.getSource().getUri());
                                     // equals is called on the source MD5, so a null local MD5
                                     // (nothing stored) goes to the download branch.
                                     if (asset.getSource().getMd5().equals(s)) {
                                         // The local copy is current, so the tour is parsed from
                                         // the stored file without a network call.
                                         return Observable.just(asset)
                                                          .map(  FuncInjector.parse(
                                                                     itemInfoProvider.localAssetPath(itemId, asset),
                                                                     Tour.class ) );
                                     } else {
                                         // The local copy is missing or stale, so the asset is
                                         // downloaded by its URI and the response text is
                                         // converted.
                                         return requestProvider.asset(asset.getSource().getUri())
                                                               .flatMap(  new Func1<ResponseBody, Observable<Tour>>() {
                                                                              @Override
                                                                              public Observable<Tour> call(ResponseBody responseBody) {
                                                                                  try {
                                                                                      // OkHttp's string() reads the whole body into memory
                                                                                      // and closes it.
                                                                                      String s = responseBody.string();
                                                                                      return Observable.just(stringToItemConverter.convert(s));
                                                                                  } catch (IOException e) {
                                                                                      // A read failure becomes an error emission, which
                                                                                      // flatMap passes on, ending the whole result stream.
                                                                                      return Observable.error(e);
                                                                                  }
                                                                              }
                                                                          } );
                                     }
                                 }
                             } );
    }
}
