/*
 * Three aspect constants, with aspectFrom matching their exact uppercase names and returning null
 * for anything else.
 */
package io.calvaza.app.mvp.bean;

public enum Aspect {
  PERSON, ARTWORK, SERVICE;

  public static Aspect aspectFrom(final String aspectText) {
    if ("PERSON".equals(aspectText)) return PERSON;
    else if ("ARTWORK".equals(aspectText)) return ARTWORK;
    else if ("SERVICE".equals(aspectText)) return SERVICE;
    else return null;
  }
}
