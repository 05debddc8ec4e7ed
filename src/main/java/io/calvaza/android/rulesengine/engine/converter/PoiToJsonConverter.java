/*
 * Serializes a Poi with Gson as a key-value fragment keyed by its pid, not a full JSON object, so
 * callers must wrap it in braces; null gives null.
 */
package io.calvaza.android.rulesengine.engine.converter;

import com.google.gson.Gson;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.model.Poi;

public class PoiToJsonConverter implements Converter<Poi, String> {

	private final Gson gson = new Gson();

	@Override
	public String convert(Poi value) {
		if (value==null) {
			return null;
		} else {
			return "\"" + value.getPid() + "\": " + gson.toJson(value);
		}
	}
}
