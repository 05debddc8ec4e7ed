/*
 * Reads asset definitions from a JSON file that holds a top-level array, preferring a temporary
 * file when it exists and otherwise using the default file. Each array element is converted to an
 * AssetDefinition, and null results are skipped. getAssets emits every definition.
 * getAssetsByIdAndLang first narrows the array with a JsonPath filter on "use" and "language".
 * Both return cold Observables: the files are opened and parsed again on each subscription, on the
 * subscribing thread.
 */
package io.calvaza.android.manifest;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.Criteria;
import com.jayway.jsonpath.Filter;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Option;
import com.jayway.jsonpath.spi.json.GsonJsonProvider;
import com.jayway.jsonpath.spi.json.JsonProvider;
import com.jayway.jsonpath.spi.mapper.GsonMappingProvider;
import com.jayway.jsonpath.spi.mapper.MappingProvider;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.models.AssetDefinition;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.EnumSet;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

public class CalvazaAssetInspector {

    private final Provider<File> assetDefinitionsProvider;
    private final Provider<File> assetTempDefinitionsProvider;
    private final Converter<JsonObject, AssetDefinition> jsonToAssetDefinitionConverter;

    public CalvazaAssetInspector(Provider<File> assetDefinitionsProvider, Provider<File> assetTempDefinitionsProvider, Converter<JsonObject, AssetDefinition> jsonToAssetDefinitionConverter) {
        this.assetDefinitionsProvider = assetDefinitionsProvider;
        this.assetTempDefinitionsProvider = assetTempDefinitionsProvider;
        this.jsonToAssetDefinitionConverter = jsonToAssetDefinitionConverter;
    }

    /**
     * Only FileNotFoundException is routed to onError. Other exceptions, such as malformed JSON or
     * a non-object element, leave call without onError or onCompleted from this code.
     */
    public Observable<AssetDefinition> getAssets() {

        return Observable.create(new Observable.OnSubscribe<AssetDefinition>() {

            @Override
            public void call(Subscriber<? super AssetDefinition> subscriber) {

                Reader reader = null;
                Reader defaultReader = null;
                try {
                    defaultReader = new FileReader(assetDefinitionsProvider.get());
                    // The temp file, when present, takes precedence over the default definitions
                    // file.
                    if (assetTempDefinitionsProvider.get().exists()) {
                        reader = new FileReader(assetTempDefinitionsProvider.get());
                    } else {
                        reader = defaultReader;
                    }
                    // The file must hold a JSON array at its root, and each element must be an
                    // object for getAsJsonObject below to succeed.
                    JsonArray jsonArray = new Gson().fromJson(new JsonReader(reader), JsonArray.class);

                    for (JsonElement element : jsonArray) {
                        AssetDefinition assetDefinition = jsonToAssetDefinitionConverter.convert(element.getAsJsonObject());
                        // The converter may return null for an entry; such entries are left out
                        // instead of ending the stream.
                        if (assetDefinition != null) {
                            subscriber.onNext(assetDefinition);
                        }
                    }

                    subscriber.onCompleted();
                } catch (FileNotFoundException e) {
                    subscriber.onError(e);
                } finally {
                    // When there is no temp file, reader and defaultReader are the same object.
                    // Closing it twice is harmless, and closeQuietly ignores any close failure.
                    IOUtils.closeQuietly(reader);
                    IOUtils.closeQuietly(defaultReader);
                }
            }
        });
    }

    public Observable<AssetDefinition> getAssetsByIdAndLang(final String defUse, final String language) {

        return Observable.create(new Observable.OnSubscribe<AssetDefinition>() {

            @Override
            public void call(Subscriber<? super AssetDefinition> subscriber) {

                Reader reader = null;
                Reader defaultReader = null;
                try {
                    defaultReader = new FileReader(assetDefinitionsProvider.get());
                    if (assetTempDefinitionsProvider.get().exists()) {
                        reader = new FileReader(assetTempDefinitionsProvider.get());
                    } else {
                        reader = defaultReader;
                    }


                    // An entry matches if its "use" contains defUse and its "language" either
                    // equals the requested language or is the empty string. Example: language "fr"
                    // keeps entries tagged "fr" or "" whose use contains defUse, and drops entries
                    // tagged "en".
                    Filter languageAndUseFilter = Filter.filter(Criteria.where("language").eq(language)
                            .and("use").contains(defUse))
                            .or(Criteria.where("language").eq("")
                                    .and("use").contains(defUse)
                            );

                    Filter useFilter = Filter.filter(Criteria.where("use").contains(defUse));

                    String jsonPath = "$."+languageAndUseFilter;

                    // With a null language the language test is dropped entirely, and only the
                    // "use" condition applies.
                    if(language == null)
                    	jsonPath = "$."+useFilter;

                    System.out.println("Json path : "+jsonPath);

                    // setDefaults changes JsonPath's defaults for the whole process, not just this
                    // call. The Gson providers make read return Gson types, so the result can be
                    // used as a JsonArray. With an empty option set, JsonPath's default behaviour
                    // applies.
                    Configuration.setDefaults(new Configuration.Defaults() {

                        private final JsonProvider jsonProvider = new GsonJsonProvider();
                        private final MappingProvider mappingProvider = new GsonMappingProvider();

                        @Override
                        public JsonProvider jsonProvider() {
                            return jsonProvider;
                        }

                        @Override
                        public Set<Option> options() {
                            return EnumSet.noneOf(Option.class);
                        }

                        @Override
                        public MappingProvider mappingProvider() {
                            return mappingProvider;
                        }
                    });

                    // The temp-versus-default choice is made again here on the File objects, with
                    // the same preference as above.
                    JsonArray jsonArray = JsonPath.read(assetTempDefinitionsProvider.get().exists() ? assetTempDefinitionsProvider.get() : assetDefinitionsProvider.get(), jsonPath);

                    for (JsonElement element : jsonArray) {
                        AssetDefinition assetDefinition = jsonToAssetDefinitionConverter.convert(element.getAsJsonObject());
                        if (assetDefinition != null) {
                            subscriber.onNext(assetDefinition);
                        }
                    }

                    subscriber.onCompleted();
                } catch (FileNotFoundException e) {
                    subscriber.onError(e);
                } catch (IOException e) {
                    // JsonPath.read on a File can throw IOException. Both it and
                    // FileNotFoundException are passed to the subscriber as onError.
                    subscriber.onError(e);
                } finally {
                    IOUtils.closeQuietly(reader);
                    IOUtils.closeQuietly(defaultReader);
                }
            }
        });
    }
}
