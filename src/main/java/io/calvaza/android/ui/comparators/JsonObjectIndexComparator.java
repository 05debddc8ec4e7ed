/*
 * Reduces each JSON object to an int key and compares the keys with Integer.compare, so no
 * subtraction can overflow.
 */
package io.calvaza.android.ui.comparators;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;

/**
 * Orders settings entries by their numeric "index" member; entries without one come last.
 */
public class JsonObjectIndexComparator implements Comparator<JsonObject> {

    @Override
    public int compare(JsonObject first, JsonObject second) {
        return Integer.compare(indexOf(first), indexOf(second));
    }

    private int indexOf(JsonObject jsonObject) {
        JsonElement index = jsonObject.get("index");
        try {
            // A string "3" counts as 3, while "abc" throws NumberFormatException and sorts last,
            // like an object or array value.
            return index != null && index.isJsonPrimitive() ? index.getAsInt() : Integer.MAX_VALUE;
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
