/*
 * Flattens the top-level fields of a JSON object into a string map, one entry per field.
 */
package io.calvaza.android.rulesengine.engine.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class JsonToStringMapConverter implements Converter<String, Map<String, String>> {

	private final Gson gson = new Gson();

	@Override
	public HashMap<String, String> convert(String data) {
		HashMap<String, String> map = new HashMap<>();
		if (StringUtils.isNotEmpty(data)) {
			JsonObject rootJsonObject = gson.fromJson(data, JsonObject.class);
			for (Map.Entry<String, JsonElement> entry : rootJsonObject.entrySet()) {
				JsonElement jsonElement = entry.getValue();
				// Nested objects and arrays are re-serialized to JSON text, JSON null becomes a
				// null value, and other primitives become their string form, so
				// {"a":1,"b":{"c":2}} gives a → "1" and b → '{"c":2}'.
				if (jsonElement.isJsonObject() || jsonElement.isJsonArray()) {
					//need a json string
					map.put(entry.getKey(), gson.toJson(jsonElement));
				} else if (jsonElement.isJsonNull()) {
					map.put(entry.getKey(), null);
				} else {
					map.put(entry.getKey(), jsonElement.getAsString());
				}
			}
		}
		return map;
	}

}
