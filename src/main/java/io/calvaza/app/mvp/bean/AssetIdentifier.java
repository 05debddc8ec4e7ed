/*
 * Immutable pair of a tour id and an asset id, assembled through a fluent builder whose values are
 * copied into the final fields when build runs.
 */
package io.calvaza.app.mvp.bean;

public class AssetIdentifier {

  private final String tourId;
  private final String assetId;

  /**
   * This constructor is public, so a builder can also be passed in directly; any field never set
   * on it stays null.
   */
  public AssetIdentifier(final Builder builder) {
    this.tourId = builder.tourId;
    this.assetId = builder.assetId;
  }

  public String getTourId() {
    return tourId;
  }

  public String getAssetId() {
    return assetId;
  }

  public static class Builder {

    private String tourId;
    private String assetId;

    public static Builder assetIdentifier() {
      return new Builder();
    }

    public Builder withTourId(final String tourId) {
      this.tourId = tourId;
      return this;
    }

    public Builder withAssetId(final String assetId) {
      this.assetId = assetId;
      return this;
    }

    public AssetIdentifier build() {
      return new AssetIdentifier(this);
    }

  }

}
