/*
 * Turns a JSON params string into a NotificationParams by reading node_pid, key and action from
 * the top-level object and keeping the original string as raw params. Anything that cannot be read
 * leaves the builder's defaults in place.
 */
package io.calvaza.android.rulesengine.engine.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

public class JsonToNotificationParamsConverter implements Converter<String, NotificationParams> {

	private static final String kNODE_PID   = "node_pid";
	private static final String kKEY        = "key";
	private static final String kACTION     = "action";

	private final Gson gson = new Gson();

	@Override
	public NotificationParams convert(String data) {
		NotificationParams.Builder builder = NotificationParams.Builder.notificationParams();
		if (StringUtils.isNotEmpty(data)) {
			try {
				JsonElement element = gson.fromJson(data, JsonElement.class);
				// Only a top-level object is read; an array or a primitive skips all four builder
				// calls, and so does a syntax error caught below.
				if (element.isJsonObject()) {
					JsonObject notifcationJsonObject = element.getAsJsonObject();
					builder.withPoiId(valueFrom(notifcationJsonObject, kNODE_PID));
					builder.withKey(valueFrom(notifcationJsonObject, kKEY));
					builder.withAction(valueFrom(notifcationJsonObject, kACTION));
					builder.withRawParams(data);
				}
			} catch (JsonSyntaxException exception){
				// malformed params leave the builder empty
			}
		}
		return builder.build();
	}

	/**
	 * Returns a primitive field as a string, including numbers and booleans, so node_pid 42
	 * becomes "42"; absent fields, nested objects and arrays give null.
	 */
	private String valueFrom(JsonObject jsonObject, String key) {
		JsonElement element = jsonObject.get(key);
		if (element != null &&  element.isJsonPrimitive()) {
			return element.getAsString();
		} else {
			return null;
		}
	}
}
