/*
 * Kinds of relation, covering parent-child, authorship, containment and location links.
 */
package io.calvaza.app.mvp.bean;

public enum RelationType {
  IS_CHILD,
  IS_AUTHORED_BY,
  IS_AUTHOR_OF,
  CONTAINS_ARTWORK,
  IS_LOCATED_ON,
  IS_PART_OF,
  CONTAINS_LSF_NODE,
  CONTAINS_AUDIO_DESCRIPTION_NODE,
  CONTAINS_FALC_NODE,
  CONTAINS_CONTINUUM_ARTWORK
}
