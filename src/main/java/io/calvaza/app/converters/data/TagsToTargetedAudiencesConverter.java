/*
 * Turns a tag list into the set of targeted audiences it names. Tags with no matching audience are
 * skipped, and duplicate audiences collapse in the set.
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.TargetedAudience;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TagsToTargetedAudiencesConverter implements Converter<List<String>, Set<TargetedAudience>> {

    @Override
    public Set<TargetedAudience> convert(List<String> tags) {

        Set<TargetedAudience> result = new HashSet<>();

        // A null list throws here.
        for (String tag : tags) {

            TargetedAudience audience = TargetedAudience.targetedAudienceFor(tag);

            if (audience != null) {

                result.add(audience);
            }
        }

        return result;
    }
}
