/*
 * Relation names kept as string constants. Comparisons see the values rather than the field names:
 * for example, RELATION_IS_PART_OF holds "isPartOfSet".
 */
package io.calvaza.app.constants;

public class RelationNames {

    public static final String RELATION_HAS_NODE = "hasNode";
    public static final String RELATION_FOR_USE_CALVAZA_APPLICATION = "forUseCalvazaApplication";
    public static final String RELATION_IS_PART_OF = "isPartOfSet";
    public static final String RELATION_AUTHORED_BY = "authoredBy";
    public static final String RELATION_HAS_RELATED_CONTENT = "hasRelatedContent";
    public static final String RELATION_HAS_LSF_CONTENT = "hasAdaptedContentLSF";
    public static final String RELATION_HAS_FALC_CONTENT = "hasAdaptedContentFalc";
    public static final String RELATION_HAS_AUDIO_TRANSCRIPT_CONTENT = "hasAdaptedContentAudio";
}
