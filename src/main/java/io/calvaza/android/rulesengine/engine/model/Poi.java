/*
 * Built through Builder, whose setters chain in any order. build reads the Builder's current
 * values, so one Builder can make several Pois. Only pid has a getter.
 */
package io.calvaza.android.rulesengine.engine.model;

import java.util.Collections;
import java.util.List;

/**
 * A POI of the loaded tour as the scenario sees it; the field names are the JSON keys POIS_INIT receives.
 */
public class Poi {

	private final String pid;
	private final String title;
	private final String description;
	private final List<Asset> assets;
	private final List<Area> areas;
	private final boolean hasParent;

	private Poi(Builder builder) {
		this.pid = builder.pid;
		this.title = builder.title;
		this.description = builder.description;
		// The lists are stored as given, not copied, so later changes to a list passed to
		// withAssets or withAreas show up in the Poi.
		this.assets = builder.assets;
		this.areas = builder.areas;
		this.hasParent = builder.hasParent;
	}

	public String getPid() {
		return pid;
	}

	public static class Builder {

		private String pid;
		private String title;
		private String description;
		/**
		 * Unset assets and areas default to an immutable empty list rather than null, but passing
		 * null to withAssets or withAreas still stores null.
		 */
		private List<Asset> assets = Collections.emptyList();
		private List<Area> areas = Collections.emptyList();
		private boolean hasParent;

		public static Builder poi() {
			return new Builder();
		}

		public Builder withPid(String pid) {
			this.pid = pid;
			return this;
		}

		public Builder withTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder withDescription(String description) {
			this.description = description;
			return this;
		}

		public Builder withAssets(List<Asset> assets) {
			this.assets = assets;
			return this;
		}

		public Builder withAreas(List<Area> areas) {
			this.areas = areas;
			return this;
		}

		public Builder withHasParent(boolean hasParent) {
			this.hasParent = hasParent;
			return this;
		}

		public Poi build() {
			return new Poi(this);
		}
	}
}
