/*
 * Detail record for a point of interest, created by a Builder that takes the id up front and sets
 * every other field fluently. The constructor copies the builder's fields and replaces a null
 * title or subject with an empty string. Besides text, it holds a list of media AssetUris, an
 * audio AssetUri, a localised flag, an images ratio, an Aspect, and ids linking to related assets
 * or points.
 */
package io.calvaza.app.mvp.bean;

import java.util.ArrayList;
import java.util.List;

public class PoiDetail {

  private final String id;
  private final String title;
  private final String subject;
  private final List<AssetUri> mediaUris;
  private final String description;
  private final AssetUri audio;
  private final boolean isLocalised;
  private final float imagesRatio;
  private final Aspect aspect;
  private final String lsfAssetId;
  private final String audioTranscriptionPoiId;
  private final String falcPoiId;

  /**
   * Only title and subject pass through nullSafe. Description, the linked ids and audio stay null
   * if a setter was given null. mediaUris is the same list object the builder holds, so a later
   * withMediaUris on that builder also changes this instance's list.
   */
  public PoiDetail(final Builder builder) {
    this.id = builder.id;
    this.title = nullSafe(builder.title);
    this.subject = nullSafe(builder.subject);
    this.mediaUris = builder.mediaUris;
    this.description = builder.description;
    this.audio = builder.audio;
    this.isLocalised = builder.isLocalised;
    this.imagesRatio = builder.imagesRatio;
    this.aspect = builder.aspect;
    this.lsfAssetId = builder.lsfAssetId;
    this.audioTranscriptionPoiId = builder.audioTranscriptionPoiId;
    this.falcPoiId = builder.falcPoiId;
  }

  /**
   * Maps null to "", so getTitle and getSubject never return null.
   */
  private String nullSafe(final String text) {
    return text == null ? "" : text;
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getSubject() {
    return subject;
  }

  public List<AssetUri> getMediaUris() {
    return mediaUris;
  }

  public String getDescription() {
    return description;
  }

  public AssetUri getAudio() {
    return audio;
  }

  public boolean isLocalised() {
    return isLocalised;
  }

  public float getImagesRatio() {
    return imagesRatio;
  }

  public Aspect getAspect() {
    return aspect;
  }

  public String getLsfAssetId() {
    return lsfAssetId;
  }

  public String getAudioTranscriptionPoiId() {
    return audioTranscriptionPoiId;
  }

  public String getFalcPoiId() {
    return falcPoiId;
  }

  public static class Builder {

    private final String id;
    private String title = "";
    private String subject = "";
    /**
     * The field is final, so withMediaUris clears and refills the same list instead of replacing
     * it; calling that setter twice keeps only the second list's elements.
     */
    private final List<AssetUri> mediaUris = new ArrayList<>();
    private String description = "";
    private AssetUri audio;
    /**
     * If their setters are never called, isLocalised defaults to false and imagesRatio to 0.
     */
    private boolean isLocalised;
    private float imagesRatio;
    /**
     * aspect, the three linked ids and audio stay null unless set.
     */
    private Aspect aspect;
    private String lsfAssetId;
    private String audioTranscriptionPoiId;
    private String falcPoiId;

    /**
     * Private, so poiDetail(id) is the only entry point, and the id is the one field fixed at
     * creation.
     */
    private Builder(final String id) {
      this.id = id;
    }

    public static Builder poiDetail(final String id) {
      return new Builder(id);
    }

    public Builder withTitle(final String title) {
      this.title = title;
      return this;
    }

    public Builder withSubject(final String subject) {
      this.subject = subject;
      return this;
    }

    /**
     * Copies the given elements into the builder's list; a null argument makes addAll throw
     * NullPointerException.
     */
    public Builder withMediaUris(final List<AssetUri> mediaUris) {
      this.mediaUris.clear();
      this.mediaUris.addAll(mediaUris);
      return this;
    }

    public Builder withDescription(final String description) {
      this.description = description;
      return this;
    }

    public Builder withAudio(final AssetUri audio) {
      this.audio = audio;
      return this;
    }

    public Builder withIsLocalised(final boolean isLocalised) {
      this.isLocalised = isLocalised;
      return this;
    }

    public Builder withImagesRatio(final float imagesRatio) {
      this.imagesRatio = imagesRatio;
      return this;
    }

    public Builder withAspect(final Aspect aspect) {
      this.aspect = aspect;
      return this;
    }

    public Builder withLsfAssetId(final String lsfAssetId) {
      this.lsfAssetId = lsfAssetId;
      return this;
    }

    public Builder withAudioTranscriptionPoiId(final String audioTranscriptionPoiId) {
      this.audioTranscriptionPoiId = audioTranscriptionPoiId;
      return this;
    }

    public Builder withFalcPoiId(final String falcPoiId) {
      this.falcPoiId = falcPoiId;
      return this;
    }

    /**
     * Passes this builder to the constructor, so the built PoiDetail and the builder end up
     * sharing the media list.
     */
    public PoiDetail build() {
      return new PoiDetail(this);
    }
  }

}
