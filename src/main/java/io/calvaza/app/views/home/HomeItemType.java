package io.calvaza.app.views.home;

/**
 * Kind of a home grid item. CalvazaGridView converts it into the view it adds for that item.
 */
public enum HomeItemType {
  UNKNOWN,
  LINK,
  TOUR,
  CONTINUUM_COLLECTION,
  CREATE_CONTINUUM_COLLECTION
}
