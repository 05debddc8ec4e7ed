/*
 * Static factories for the RxJava 1 functions used to build download-and-store pipelines. They
 * cover reading an MD5 value from a response, writing response bodies to disk, unzipping, parsing
 * XML files with the Simple XML Persister, pairing values, and flattening lists. Each call returns
 * a new function object. The parse helpers rethrow any parsing exception as a RuntimeException,
 * which RxJava delivers to the subscriber's onError when the function runs inside an operator.
 */
package io.calvaza.android.manager.tourdata.injectors.rx;

import androidx.core.util.Pair;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.AssetDecorated;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;
import io.calvaza.android.manager.tourdata.rx.func.ExtractMd5FromResponseFunc1;
import io.calvaza.android.manager.tourdata.rx.func.UnzipFileToFunc1;
import io.calvaza.android.manager.tourdata.rx.func.WriteAssetBodyToLocalPathFunc1;
import io.calvaza.android.manager.tourdata.rx.func.WriteBodyToLocalPathFunc1;
import io.calvaza.android.manager.tourdata.rx.func.WriteBodyToTempFileFunc1;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class FuncInjector {

    public static Func1<Response<Void>, String> extractMd5() {
        return new ExtractMd5FromResponseFunc1();
    }

    /**
     * The converter passed in goes along with the local path to WriteBodyToLocalPathFunc1.
     */
    public static <E> Func1<ResponseBody, Observable<E>> writeBodyTo(String localPath, Converter<String, E> converter) {
        return new WriteBodyToLocalPathFunc1<>(localPath, converter);
    }

    /**
     * Adapts a Converter for use in map. Each call delegates to convert, so any exception it
     * throws surfaces in the stream.
     */
    public static <I, O> Func1<I, O> fromConverter(final Converter<I, O> converter) {
        return new Func1<I, O>() {
            @Override
            public O call(I input) {
                return converter.convert(input);
            }
        };
    }

    /**
     * Takes an (Asset, ResponseBody) pair, such as one produced by joinInPair in a zip, along with
     * the provider and target location.
     */
    public static Func1<androidx.core.util.Pair<Asset, ResponseBody>, Observable<Asset>> writeAssetBodyTo(ItemInfoProvider tourMetadataProvider, String locationPath) {
        return new WriteAssetBodyToLocalPathFunc1(tourMetadataProvider, locationPath);
    }

    /**
     * Flattens a decorated asset into its asset list, emitting each element in list order.
     */
    public static Func1<AssetDecorated, Observable<Asset>> assetDecoratedToAssets() {
        return new Func1<AssetDecorated, Observable<Asset>>() {
            @Override
            public Observable<Asset> call(AssetDecorated assetDecorated) {
                return Observable.from(assetDecorated.getAssets());
            }
        };
    }

    /**
     * Suited to zip: it combines one item from each source into an androidx Pair with e first and
     * f second.
     */
    public static <E, F> Func2<E, F, androidx.core.util.Pair<E, F>> joinInPair() {
        return new Func2<E, F, Pair<E, F>>() {
            @Override
            public Pair<E, F> call(E e, F f) {
                return new Pair<>(e, f);
            }
        };
    }

    /**
     * Passes "zip" to WriteBodyToTempFileFunc1.
     */
    public static Func1<ResponseBody, Observable<File>> writeBodyToTempZip() {
        return new WriteBodyToTempFileFunc1("zip");
    }

    public static Func1<File, Observable<File>> unzipTo(String localPath) {
        return new UnzipFileToFunc1(localPath);
    }

    /**
     * A new Persister reads the given file into aClass on each call. Parse failures are wrapped as
     * RuntimeException("Cannot parse file.") with the original cause kept.
     */
    public static <E> Func1<File, E> parse(final Class<? extends E> aClass) {
        return new Func1<File, E>() {
            @Override
            public E call(File file) {
                try {
                    return new Persister().read(aClass, file);
                } catch (Exception e) {
                    throw new RuntimeException("Cannot parse file.", e);
                }
            }
        };
    }

    /**
     * The input value is ignored; every call reads the same file at assetLocalPath. This lets the
     * function follow a step whose output does not matter, re-reading the file from disk each time
     * it runs.
     */
    public static <E> Func1<? super Object, E> parse(final String assetLocalPath, final Class<? extends E> aClass) {
        return new Func1<Object, E>() {
            @Override
            public E call(Object o) {
                try {
                    return new Persister().read(aClass, new File(assetLocalPath));
                } catch (Exception e) {
                    throw new RuntimeException("Cannot parse file.", e);
                }
            }
        };
    }

    /**
     * Emits each list element in order, and an empty list completes without emitting anything.
     */
    public static <E> Func1<List<E>, Observable<E>> split() {
        return new Func1<List<E>, Observable<E>>() {
            @Override
            public Observable<E> call(List<E> list) {
                return Observable.from(list);
            }
        };
    }

    /**
     * The same null handling as FiltersInjector.emptyIfNull, shaped as a Func1 for flatMap, so
     * null items are dropped from the stream.
     */
    public static <E> Func1<? super E, Observable<E>> emptyIfNull() {
        return new Func1<E, Observable<E>>() {
            @Override
            public Observable<E> call(E item) {
                if (item == null) {
                    return Observable.empty();
                }
                return Observable.just(item);
            }
        };
    }

}
