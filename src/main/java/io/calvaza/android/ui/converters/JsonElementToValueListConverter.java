/*
 * Flattens a Gson JSON tree into a list of strings that holds every primitive leaf, in depth-first
 * order. convert creates the list, and addFrom walks into arrays and objects and appends to that
 * one shared list.
 */
package io.calvaza.android.ui.converters;

import com.google.gson.JsonElement;

import io.calvaza.android.common.Converter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonElementToValueListConverter implements Converter<JsonElement, List<String>> {
    @Override
    public List<String> convert(JsonElement jsonElement) {
        ArrayList<String> values = new ArrayList<String>();
        addFrom(values, jsonElement);

        return values;
    }

    /**
     * Object keys are dropped and only their values are kept. JSON null matches no branch, so it
     * adds nothing. Example: {"a":[1,"x"],"b":true} gives ["1", "x", "true"].
     */
    private void addFrom(ArrayList<String> values, JsonElement jsonElement) {
        if (jsonElement.isJsonPrimitive()) {
            values.add(jsonElement.getAsString());
        } else if (jsonElement.isJsonArray()) {
            for (JsonElement element : jsonElement.getAsJsonArray()) {
                addFrom(values, element);
            }
        } else if (jsonElement.isJsonObject()) {
            //noinspection Convert2streamapi
            for (Map.Entry<String, JsonElement> entry : jsonElement.getAsJsonObject().entrySet()) {
                addFrom(values, entry.getValue());
            }
        }
    }
}
