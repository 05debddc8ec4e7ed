/*
 * A reloadable JSON settings root and raw lookup of values by key.
 */
package io.calvaza.android.ui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public interface JsonMetadata {

    void refresh();

    JsonObject getRoot();

    JsonElement getRawValue(String key);

}
