/*
 * Immutable description of a media resource, holding its URI string, its AssetType and the asset
 * id. The constructor is private, so the nested builder is the only way to create one.
 */
package io.calvaza.app.mvp.bean;

public class AssetUri {

  private final String uri;
  private final AssetType type;
  private final String assetId;

  private AssetUri(final Builder builder) {
    uri = builder.uri;
    type = builder.type;
    assetId = builder.assetId;
  }

  public String getUri() {
    return uri;
  }

  public String getAssetId() {
    return assetId;
  }

  public AssetType getType() {
    return type;
  }

  public static class Builder {
    private String uri;
    /**
     * Starts as UNKNOWN, so a build without withType never yields a null type; only an explicit
     * withType(null) does.
     */
    private AssetType type = AssetType.UNKNOWN;
    private String assetId;

    public static Builder assetUri() {
      return new Builder();
    }

    public Builder withUri(final String uri) {
      this.uri = uri;
      // Builder.this is the same object as this, so the setters chain on one builder.
      return Builder.this;
    }

    public Builder withType(final AssetType type) {
      this.type = type;
      return Builder.this;
    }

    public Builder withAssetId(final String assetId) {
      this.assetId = assetId;
      return Builder.this;
    }

    public AssetUri build() {
      return new AssetUri(this);
    }

  }

}
