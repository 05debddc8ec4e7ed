package io.calvaza.android.rulesengine.engine.model;

/**
 * A POI's asset as the scenario sees it; the field names are the JSON keys POIS_INIT receives.
 */
public class Asset {

	private final String id;
	private final String usage;
	private final String path;

	public Asset(String id, String usage, String path) {
		this.id = id;
		this.usage = usage;
		this.path = path;
	}
}
