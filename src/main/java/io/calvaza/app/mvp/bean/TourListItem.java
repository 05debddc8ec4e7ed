/*
 * Compact summary of a tour holding its id, title, subject, image URL, targeted audiences and
 * duration. The constructor is private, so instances come only from the nested builder, and each
 * field is copied over with no null replacement.
 */
package io.calvaza.app.mvp.bean;

import java.util.Collections;
import java.util.Set;

public class TourListItem {

  private final String id;
  private final String title;
  private final String subject;
  private final String imageUrl;
  private final Set<TargetedAudience> targetedAudiences;
  private final int duration;

  private TourListItem(final Builder builder) {
    this.id = builder.id;
    this.title = builder.title;
    this.subject = builder.subject;
    this.imageUrl = builder.imageUrl;
    this.targetedAudiences = builder.targetedAudiences;
    this.duration = builder.duration;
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

  public String getImageUrl() {
    return imageUrl;
  }

  public Set<TargetedAudience> getTargetedAudiences() {
    return targetedAudiences;
  }

  public int getDuration() {
    return duration;
  }

  public static class Builder {

    /**
     * id, title and subject start as "" and the audiences as an immutable empty set, but imageUrl
     * starts as null, so an item built without an image returns null from getImageUrl.
     */
    private String id = "";
    private String title = "";
    private String subject = "";
    private String imageUrl;
    private Set<TargetedAudience> targetedAudiences = Collections.emptySet();
    private int duration = 0;

    public static Builder tourListItem() {
      return new Builder();
    }

    public Builder withId(final String id) {
      this.id = id;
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

    public Builder withImageUrl(final String imageUrl) {
      this.imageUrl = imageUrl;
      return this;
    }

    /**
     * Keeps the caller's set reference; passing null replaces the empty-set default with null.
     */
    public Builder withTargetedAudiences(final Set<TargetedAudience> targetedAudiences) {
      this.targetedAudiences = targetedAudiences;
      return this;
    }

    /**
     * Duration stays 0 when this is never called.
     */
    public Builder withDuration(final int duration) {
      this.duration = duration;
      return this;
    }

    public TourListItem build() {
      return new TourListItem(this);
    }

  }

}
