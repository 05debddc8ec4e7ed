/*
 * Serializable value holding tourId, poiId and assetId, built through a fluent Builder.
 */
package io.calvaza.android.rulesengine.engine.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Media implements Serializable{

	/**
	 * Gson reads and writes these fields under the snake_case keys given by SerializedName, so the
	 * JSON uses tour_pid, node_pid and asset_pid rather than the field names. Renaming a field
	 * leaves the JSON unchanged, but changing a key does not.
	 */
	@SerializedName(value = "tour_pid")
	private final String tourId;
	@SerializedName(value = "node_pid")
	private final String poiId;
	@SerializedName(value = "asset_pid")
	private final String assetId;

	private Media(Builder builder) {
		this.tourId = builder.tourId;
		this.poiId = builder.poiId;
		this.assetId = builder.assetId;
	}

	public String getTourId() {
		return tourId;
	}

	public String getPoiId() {
		return poiId;
	}

	public String getAssetId() {
		return assetId;
	}

	public static class Builder {

		private String tourId;
		private String poiId;
		private String assetId;

		public static Builder media() {
			return new Builder();
		}

		public Builder withTourId(String tourId) {
			this.tourId = tourId;
			return this;
		}

		public Builder withPoiId(String poiId) {
			this.poiId = poiId;
			return this;
		}

		public Builder withAssetId(String assetId) {
			this.assetId = assetId;
			return this;
		}

		public Media build() {
			return new Media(this);
		}
	}
}
