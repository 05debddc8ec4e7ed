/*
 * Immutable beacon description, an identifier plus a radius, created through its Builder.
 */
package io.calvaza.android.rulesengine.engine.model;

public class Beacon {
	
	private final String identifier;
	private final float radius;
	
	private Beacon(Builder builder)
	{
		this.identifier = builder.identifier;
		this.radius = builder.radius;
	}
	
	public float getRadius() {
		return radius;
	}

	public String getIdentifier() {
		return identifier;
	}

	public static class Builder {

		private String pid = "";
		/**
		 * Unset values default to an empty identifier and a radius of 0, and build copies whatever
		 * the builder holds at that moment.
		 */
		private String identifier = "";
		private float radius;

		public static Builder nodeBeacon() {
			return new Builder();
		}

		public Builder withRadius(float radius) {
			this.radius = radius;
			return this;
		}

		public Builder withIdentifier(String identifier) {
			this.identifier = identifier;
			return this;
		}

		public Beacon build() {
			return new Beacon(this);
		}
	}

}
