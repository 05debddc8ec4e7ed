/*
 * Holds a named event with string arguments. Constructors that take an EventName use its name, and
 * the static event methods mirror the constructors for shorter call sites.
 */
package io.calvaza.android.rulesengine.engine.managers.events;

import io.calvaza.android.rulesengine.engine.constants.EventName;

import java.util.HashMap;
import java.util.Map;

public class Event {

	private final String name;
	/**
	 * Filled by copying the caller's map, so later edits to that map do not reach the event. It
	 * stays empty when null is passed, and getArgs hands out this same mutable map.
	 */
	private final Map<String, String> args = new HashMap<>();
	
	public Event(String name, Map<String, String> args) {
		super();
		this.name = name;
		if (args != null)
			this.args.putAll(args);
	}
	
	public Event(EventName name) {
		this(name.getName(), null);
	}
	
	public Event(EventName name, Map<String, String> args) {
		this(name.getName(), args);
	}
	
	public Event(String name) {
		this(name, null);
	}

	public String getName() {
		return name;
	}

	public Map<String, String> getArgs() {
		return args;
	}
	
	public static Event event(EventName name) {
		return new Event(name);
	}
	
	public static Event event(EventName name, Map<String, String> args) {
		return new Event(name, args);
	}
	
	public static Event event(String name, Map<String, String> args) {
		return new Event(name, args);
	}
	
	public static Event event(String name) {
		return new Event(name);
	}
}
