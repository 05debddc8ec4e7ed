package io.calvaza.android.rulesengine.engine.converter;

import com.google.gson.Gson;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.managers.events.Event;

import java.util.Map;

/**
 * Gives the call that hands an event to the scenario: EVENT("name", {"key": value, ...});
 * The argument values are JavaScript source already (the event factories quote them) and go in as they are; a null
 * value becomes null.
 */
public class EventToJavascriptConverter implements Converter<Event, String> {

	private final Gson gson = new Gson();

	@Override
	public String convert(Event event) {
		StringBuilder javascript = new StringBuilder("EVENT(").append(gson.toJson(event.getName())).append(", {");
		String separator = "";
		for (Map.Entry<String, String> arg : event.getArgs().entrySet()) {
			javascript.append(separator).append(gson.toJson(arg.getKey())).append(": ").append(arg.getValue());
			separator = ", ";
		}
		return javascript.append("});").toString();
	}
}
