/*
 * Maps a relation's name and direction to a relation type, returning null for unknown names and
 * for directions with no matching type.
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.Relation;
import io.calvaza.app.mvp.bean.RelationType;

public class RelationToRelationTypeConverter implements Converter<Relation, RelationType> {

    @Override
    public RelationType convert(Relation relation) {

        // authoredBy yields a type only when this side is the subject, and hasNode only when it is
        // not. isPartOfSet yields a type either way.
        if ("authoredBy".equals(relation.getName())) {

            if (relation.isSubject()) {

                return RelationType.IS_AUTHOR_OF;
            }

            return null;
        }

        if ("isPartOfSet".equals(relation.getName())) {

            if (relation.isSubject()) {

                return RelationType.CONTAINS_ARTWORK;
            }

            return RelationType.IS_PART_OF;
        }

        if ("hasNode".equals(relation.getName())) {

            if (!relation.isSubject()) {

                return RelationType.IS_CHILD;
            }

            return null;
        }

        return null;
    }
}
