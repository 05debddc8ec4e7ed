/*
 * Immutable media record holding an AssetUri plus a title and a description, filled in through a
 * fluent builder and copied field by field when build is called.
 */
package io.calvaza.app.mvp.bean;

public class AssetMedia {

  private final AssetUri assetUri;
  private final String title;
  private final String description;

  /**
   * There are no defaults or null checks, so any field the builder never set arrives here as null.
   */
  public AssetMedia(Builder builder) {
    assetUri = builder.assetUri;
    title = builder.title;
    description = builder.description;
  }

  public AssetUri getAssetUri() {
    return assetUri;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public static class Builder {

    private AssetUri assetUri;
    private String title;
    private String description;

    public static Builder assetMedia() {
      return new Builder();
    }

    public Builder withAssetUri(AssetUri assetUri) {
      this.assetUri = assetUri;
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

    /**
     * Each call makes a new instance, so one builder can produce several.
     */
    public AssetMedia build() {
      return new AssetMedia(this);
    }

  }

}
