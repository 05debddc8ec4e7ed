/*
 * Immutable reading of a beacon seen nearby: its identifier and a distance, filled in from a
 * Builder.
 */
package io.calvaza.android.rulesengine.engine.model;

public class NearbyBeacon {
	
	private final String identifier;
	private final double distance;
	
	public NearbyBeacon(Builder builder) {
		this.identifier = builder.identifier;
		this.distance = builder.distance;
	}

	public String getIdentifier() {
		return identifier;
	}

	public double getDistance() {
		return distance;
	}
	
	
	public static class Builder {

		/**
		 * Unset values give an empty identifier and a distance of 0.0; withDistance stores the
		 * double as given, with no range check.
		 */
		private String identifier = "";
		private double distance;

		public static Builder nearbyBeacon() {
			return new Builder();
		}

		public Builder withIdentifier(String identifier) {
			this.identifier = identifier;
			return this;
		}

		public Builder withDistance(double distance) {
			this.distance = distance;
			return this;
		}

		public NearbyBeacon build() {
			return new NearbyBeacon(this);
		}
	}

}
