/*
 * Loads a JSON settings file into memory and answers key lookups from it, first from the object
 * named by the current locale, then from the "default" object. The file is read on construction
 * and again on each refresh. Lookups between refreshes use the last successfully parsed document.
 */
package io.calvaza.android.ui.android;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;

import io.calvaza.android.common.Provider;
import io.calvaza.android.ui.JsonMetadata;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class AndroidJsonMetadata implements JsonMetadata {

    private final Provider<File> settingsFileProvider;
    private final Provider<String> localeProvider;

    private JsonObject json = new JsonObject();

    public AndroidJsonMetadata(Provider<File> settingsFileProvider, Provider<String> localeProvider) {
        this.settingsFileProvider = settingsFileProvider;
        this.localeProvider = localeProvider;
        refreshJson();
    }

    @Override
    public void refresh() {
        refreshJson();
    }

    @Override
    public JsonObject getRoot() {
        return json;
    }

    @Override
    public JsonElement getRawValue(String key) {
        // The locale is read on every lookup. If the locale has no object of its own, the lookup
        // yields null and every key falls through to "default".
        JsonElement localeValue = getRawValueFrom(json.getAsJsonObject(localeProvider.get()), key);

        // Only an absent member falls through. A key set to JSON null under the locale returns
        // JsonNull and hides the default value.
        if (localeValue == null)
            return getRawValueFrom(json.getAsJsonObject("default"), key);

        return localeValue;
    }

    private JsonElement getRawValueFrom(JsonObject rootJsonObject, String key) {
        if (rootJsonObject == null)
            return null;

        return rootJsonObject.get(key);
    }

    /**
     * A missing, empty or malformed file keeps the previous document, initially an empty object.
     */
    private void refreshJson() {
        try (FileReader reader = new FileReader(settingsFileProvider.get())) {
            JsonObject read = new Gson().fromJson(new JsonReader(reader), JsonObject.class);
            json = read == null ? json : read;
        } catch (IOException | JsonParseException e) {
        }
    }

}
