package io.calvaza.android.rulesengine.engine.model;

/**
 * A circle around a POI (radius in metres) on a floor level; the field names are the JSON keys POIS_INIT receives.
 */
public class Area {

	private final double latitude;
	private final double longitude;
	private final double radius;
	private final int level;

	private Area(Builder builder) {
		this.latitude = builder.latitude;
		this.longitude = builder.longitude;
		this.radius = builder.radius;
		this.level = builder.level;
	}

	public static class Builder {

		private double latitude;
		private double longitude;
		private double radius;
		private int level;

		public static Builder area() {
			return new Builder();
		}

		public Builder withLatitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder withLongitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public Builder withRadius(double radius) {
			this.radius = radius;
			return this;
		}

		public Builder withLevel(int level) {
			this.level = level;
			return this;
		}

		public Area build() {
			return new Area(this);
		}
	}
}
