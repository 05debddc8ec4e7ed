/*
 * Loads the manifest file into an in-memory Gson JsonObject and derives download URLs from it. The
 * constructor calls refresh once, and later refresh calls re-parse the same provider's file. The
 * getters that build URLs take a "path" string and join it to service.urlbase through
 * appendToBaseUrl. The json field is the only state, and refresh replaces it only when a parse
 * returns a non-null object.
 */
package io.calvaza.android.manifest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;

import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.exceptions.IllegalCalvazaManifestException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads URL fields from the manifest JSON. Every getter throws IllegalCalvazaManifestException when
 * a key on its path is absent, including before any manifest has loaded.
 */
public class CalvazaManifestExtractor {

    private final Provider<File> manifestFileProvider;

    /**
     * Starting empty makes every getter throw IllegalCalvazaManifestException before the first
     * load, rather than a NullPointerException.
     */
    private JsonObject json = new JsonObject();

    public CalvazaManifestExtractor(Provider<File> manifestFileProvider) {
        this.manifestFileProvider = manifestFileProvider;
        refresh();
    }

    public String baseUrl(){
        JsonObject service = json.getAsJsonObject("service");
        if(service != null){
            JsonPrimitive urlbase = service.getAsJsonPrimitive("urlbase");
            if(urlbase != null){
                return urlbase.getAsString();
            }
        }
        throw new IllegalCalvazaManifestException("cannot retrieve service.urlbase");
    }

    public String inventoryId(){
        JsonObject contents = json.getAsJsonObject("contents");
        if(contents != null){
            JsonPrimitive pid = contents.getAsJsonPrimitive("pid");
            if(pid != null){
                return pid.getAsString();
            }
        }
        throw new IllegalCalvazaManifestException("cannot retrieve contents.pid");
    }

    /**
     * A key holding a different JSON type fails with Gson's cast exception, not
     * IllegalCalvazaManifestException.
     */
    public String toursqlUrl(){
        JsonObject contents = json.getAsJsonObject("contents");
        if(contents != null){
            JsonObject toursql = contents.getAsJsonObject("toursql");
            if(toursql != null){
                JsonPrimitive path = toursql.getAsJsonPrimitive("path");
                if(path != null){
                    return appendToBaseUrl(path.getAsString());
                }
            }
        }
        throw new IllegalCalvazaManifestException("cannot retrieve contents.toursql.path");
    }

    /**
     * Exactly one slash ends up between the two parts. Base "h/api" with path "x.db" gives
     * "h/api/x.db". Base "h/api/" with path "/x.db" drops the path's slash and gives "h/api/x.db".
     * When just one side has a slash, the two are joined as they are.
     */
    public String appendToBaseUrl(String path){
        String base = baseUrl();
        boolean needSlash = !(base.endsWith("/") || path.startsWith("/"));
        return base + (needSlash?"/":"") + (base.endsWith("/") && path.startsWith("/") ? path.substring(1) : path);
    }

    public String settingsUrl(){
        JsonObject settings = json.getAsJsonObject("settings");
        if(settings != null){
            JsonPrimitive path = settings.getAsJsonPrimitive("path");
            if(path != null){
                return appendToBaseUrl(path.getAsString());
            }
        }
        throw new IllegalCalvazaManifestException("cannot retrieve settings.path");
    }



    public String assetsDefinitionUrl(){
        JsonObject assets = json.getAsJsonObject("assets");
        if(assets != null){
            JsonPrimitive path = assets.getAsJsonPrimitive("path");
            if(path != null){
                return appendToBaseUrl(path.getAsString());
            }
        }
        throw new IllegalCalvazaManifestException("cannot retrieve assets.path");
    }

    /**
     * Only a missing file or a failure to close it is caught, and a missing or empty file leaves
     * the previously loaded JSON untouched. A parse error from Gson propagates to the caller.
     */
    public void refresh() {
        // The provider is asked for its File on every refresh, so a provider that changes its
        // answer changes what is loaded.
        try (FileReader fileReader = new FileReader(manifestFileProvider.get())) {
            Gson gson =  new Gson();
            JsonReader jsonReader = new JsonReader(fileReader);
            // Gson returns null on empty input, which the check below uses to keep the old JSON.
            JsonObject parsed = gson.fromJson(jsonReader, JsonObject.class);
            if (parsed != null) {
                json = parsed;
            }

        } catch (FileNotFoundException ignored) {
        } catch (IOException ignored) {}
    }
}
