/*
 * Audience categories, each bound to a text tag. targetedAudienceFor scans all the constants and
 * returns the one whose tag equals the input exactly, or null if none does.
 */
package io.calvaza.app.mvp.bean;

public enum TargetedAudience {

  FAMILY("enfamille"),
  HEARING_IMPAIRED("lsf"),
  VISUALLY_IMPAIRED("audiodescription"),
  FALC("falc");

  private final String tag;

  TargetedAudience(final String tag) {
    this.tag = tag;
  }

  public static TargetedAudience targetedAudienceFor(final String tag) {
    for (TargetedAudience item : values()) {
      if (item.hasTag(tag)) return item;
    }
    return null;
  }

  public boolean hasTag(final String tag) {
    return this.tag.equals(tag);
  }
}
