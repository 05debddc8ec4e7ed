/*
 * Parses a "COLSxROWS" string such as "2x3" into a Geometry whose colspan and rowspan each lie in
 * 1..4. When the text is empty, malformed, non-numeric or out of range, it logs at debug level and
 * returns null.
 */
package io.calvaza.android.ui.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.Logger;
import io.calvaza.android.ui.models.Geometry;

public class StringToGeometryConverter implements Converter<String, Geometry> {
    private final Logger logger;

    public StringToGeometryConverter(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Geometry convert(String from) {
        Geometry geometry = null;

        try {
            if (StringUtils.isNotEmpty(from)) {
                int separatorIndex = from.indexOf("x");

                // Only the first lowercase x counts, and it needs at least one character on each
                // side. "x3" and "2x" are rejected here. "2x3x4" passes this check but then fails
                // in parseInt on "3x4".
                if (separatorIndex > 0 && separatorIndex < from.length() - 1) {
                    int colspan = Integer.parseInt(from.substring(0, separatorIndex));
                    int rowspan = Integer.parseInt(from.substring(separatorIndex + 1));
                    // Input like "-1x2" or "5x1" parses fine but is rejected here, so only spans
                    // from 1 to 4 reach the builder.
                    if (colspan >= 1 && colspan <= 4 && rowspan >= 1 && rowspan <= 4) {
                        geometry = Geometry.Builder.geometry()
                                .withColspan(colspan)
                                .withRowspan(rowspan)
                                .build();
                    } else {
                        logger.debug("Geometry out of range: " + from);
                    }
                } else {
                    logger.debug("Not a valid geometry: " + from);
                }
            } else {
                logger.debug("Not a valid geometry: " + from);
            }
        } catch (NumberFormatException e) {
            logger.debug("Illegal geometry number format: " + from);
        }

        return geometry;
    }
}
