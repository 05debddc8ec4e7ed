/*
 * Detail record for a tour, built by a Builder that fixes the id at creation and sets the other
 * fields fluently. It carries a TourType that defaults to DEFAULT, a title and a subject, media
 * URIs, a description, an audio AssetUri, the set of targeted audiences, and an int duration that
 * defaults to 0.
 */
package io.calvaza.app.mvp.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class TourDetail {

  private final String id;
  private final TourType type;
  private final String title;
  private final String subject;
  private final List<AssetUri> mediaUris;
  private final String description;
  private final AssetUri audio;
  private final Set<TargetedAudience> targetedAudiences;
  private final int duration;

  /**
   * Only title and subject go through nullSafe. The media list is the builder's own list object,
   * and the audience set is whatever object withTargetedAudiences received.
   */
  public TourDetail(final Builder builder) {
    this.id = builder.id;
    this.type = builder.type;
    this.title = nullSafe(builder.title);
    this.subject = nullSafe(builder.subject);
    this.mediaUris = builder.mediaUris;
    this.description = builder.description;
    this.audio = builder.audio;
    this.targetedAudiences = builder.targetedAudiences;
    this.duration = builder.duration;
  }

  /**
   * Returns "" for null, so getTitle and getSubject never yield null.
   */
  private String nullSafe(final String text) {
    return text == null ? "" : text;
  }

  public TourType getType() {
    return type;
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

  public Set<TargetedAudience> getTargetedAudiences() {
    return targetedAudiences;
  }

  public int getDuration() {
    return duration;
  }

  public static class Builder {

    private final String id;
    /**
     * An explicit withType(null) overrides this default and leaves the type null.
     */
    private TourType type = TourType.DEFAULT;
    private String title = "";
    private String subject = "";
    private final List<AssetUri> mediaUris = new ArrayList<>();
    private String description = "";
    private AssetUri audio;
    /**
     * Defaults to an immutable empty set, so a tour built without audiences returns a set that
     * throws on add.
     */
    private Set<TargetedAudience> targetedAudiences = Collections.emptySet();
    private int duration = 0;

    private Builder(final String id) {
      this.id = id;
    }

    public static Builder tourDetail(final String id) {
      return new Builder(id);
    }

    public Builder withType(final TourType type) {
      this.type = type;
      return this;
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
     * Clears the list and then copies into it, so repeated calls replace the contents; a null
     * argument makes addAll throw NullPointerException.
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

    /**
     * Stores the given set reference without copying it; null is accepted and would come back from
     * getTargetedAudiences.
     */
    public Builder withTargetedAudiences(final Set<TargetedAudience> targetedAudiences) {
      this.targetedAudiences = targetedAudiences;
      return this;
    }

    public Builder withDuration(final int duration) {
      this.duration = duration;
      return this;
    }

    public TourDetail build() {
      return new TourDetail(this);
    }
  }

}
