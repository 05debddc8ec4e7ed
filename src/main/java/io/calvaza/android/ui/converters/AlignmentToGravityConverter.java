package io.calvaza.android.ui.converters;

import android.view.Gravity;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.models.Alignment;

/**
 * LEFT (and null) gives START, CENTER gives CENTER_HORIZONTAL, RIGHT gives END.
 */
public class AlignmentToGravityConverter implements Converter<Alignment, Integer> {

    @Override
    public Integer convert(Alignment alignment) {
        if (alignment == Alignment.CENTER) {
            return Gravity.CENTER_HORIZONTAL;
        }
        return alignment == Alignment.RIGHT ? Gravity.END : Gravity.START;
    }
}
