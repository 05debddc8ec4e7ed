/*
 * Parses rgb(...) and rgba(...) strings into a packed ARGB int. For empty, malformed or
 * out-of-range input it logs at debug level and returns null. convert splits the text and picks a
 * branch, toRgb or toRgba parse the parts, and argb checks the ranges and packs the channels.
 */
package io.calvaza.android.ui.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.Logger;

public class StringToColorConverter implements Converter<String, Integer> {
    private final Logger logger;

    public StringToColorConverter(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Integer convert(String from) {
        Integer rgba = null;

        if (StringUtils.isNotEmpty(from)) {
            // Splitting on parentheses and commas drops trailing empty strings. So "rgb(10,20,30)"
            // gives [rgb, 10, 20, 30], which is four parts, and "rgba(10,20,30,0.5)" gives five.
            // The prefix must match exactly, with no space before the parenthesis.
            final String[] rgbSpec = from.split("(\\(|\\)|,)");

            try {
                if (rgbSpec.length == 5 && rgbSpec[0].equals("rgba")) {
                    rgba = toRgba(from, rgbSpec);
                } else if (rgbSpec.length == 4 && rgbSpec[0].equals("rgb")) {
                    rgba = toRgb(from, rgbSpec);
                } else {
                    logger.debug("Not a valid color: " + from);
                }
            } catch (NumberFormatException e) {
                logger.debug("Illegal color number format: " + from);
            }
        } else {
            logger.debug("Not a valid color: " + from);
        }

        return rgba;
    }

    private Integer toRgba(String from, String[] rgbSpec) {
        // Alpha is a fraction from 0 to 1, scaled and then truncated: 0.5 becomes 127 and 1.0
        // becomes 255. Anything above 1 fails the range check in argb.
        int alpha = (int) (Float.parseFloat(rgbSpec[4].trim()) * 255);
        int red = Integer.parseInt(rgbSpec[1].trim());
        int green = Integer.parseInt(rgbSpec[2].trim());
        int blue = Integer.parseInt(rgbSpec[3].trim());

        return argb(from, alpha, red, green, blue);
    }

    private Integer toRgb(String from, String[] rgbSpec) {
        int alpha = 255;
        int red = Integer.parseInt(rgbSpec[1].trim());
        int green = Integer.parseInt(rgbSpec[2].trim());
        int blue = Integer.parseInt(rgbSpec[3].trim());

        return argb(from, alpha, red, green, blue);
    }

    private Integer argb(String from, int alpha, int red, int green, int blue) {
        Integer rgba = null;

        if ((alpha >= 0 && alpha <= 255) && (red >= 0 && red <= 255) && (green >= 0 && green <= 255) && (blue >= 0 && blue <= 255)) {
            // The channels fill the bytes from high to low as alpha, red, green, blue. So
            // rgb(255,0,0) packs to 0xFFFF0000, which is a negative int.
            rgba = (alpha << 24) | (red << 16) | (green << 8) | blue;
        } else {
            logger.debug("color out of range: " + from);
        }

        return rgba;
    }
}
