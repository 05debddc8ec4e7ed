/*
 * Picks a tour type from its tags. The audience tags are only checked when the list also contains
 * the accessibility tag, and exactly one recognised audience must be present to get a special
 * type; otherwise DEFAULT is returned.
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.TargetedAudience;
import io.calvaza.app.mvp.bean.TourType;

import java.util.List;

public class TagsToTourTypeConverter implements Converter<List<String>, TourType> {

    private static final String ACCESSIBILITY = "accessibilite";

    @Override
    public TourType convert(List<String> tags) {

        boolean hasHearingImpairedAudience = false;
        boolean hasVisuallyImpairedAudience = false;
        boolean hasFalcAudience = false;

        if (tags != null && tags.contains(ACCESSIBILITY)) {

            // Each tag counts for at most one audience, tested in the order hearing, visual, FALC.
            for (String tag : tags) {

                if (TargetedAudience.HEARING_IMPAIRED.hasTag(tag)) {

                    hasHearingImpairedAudience = true;

                } else if (TargetedAudience.VISUALLY_IMPAIRED.hasTag(tag)) {

                    hasVisuallyImpairedAudience = true;

                } else if (TargetedAudience.FALC.hasTag(tag)) {

                    hasFalcAudience = true;
                }
            }
        }

        // For example, tags with the accessibility tag plus a hearing tag and a visual tag set two
        // flags. None of the single-audience checks then match, and DEFAULT is returned.
        if (hasHearingImpairedAudience && !hasVisuallyImpairedAudience && !hasFalcAudience) {

            return TourType.LSF;
        }

        if (hasVisuallyImpairedAudience && !hasHearingImpairedAudience && !hasFalcAudience) {

            return TourType.AUDIO_DESCRIPTION;
        }

        if (hasFalcAudience && !hasVisuallyImpairedAudience && !hasHearingImpairedAudience) {

            return TourType.FALC;
        }

        return TourType.DEFAULT;
    }
}
