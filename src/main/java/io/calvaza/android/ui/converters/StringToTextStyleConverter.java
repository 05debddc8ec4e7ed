/*
 * Parses a free-form style string, such as "bold uppercase rgb(0,0,0)", into a TextStyle. Each
 * keyword for bold, italic, uppercase and every alignment name is found as a substring, recorded
 * on the builder and cut out of the string in turn. Whatever text is left goes to the injected
 * color converter. If that remainder is not a valid color, the whole result is null.
 */
package io.calvaza.android.ui.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.Logger;
import io.calvaza.android.ui.models.Alignment;
import io.calvaza.android.ui.models.TextStyle;

public class StringToTextStyleConverter implements Converter<String, TextStyle> {
    public static final String BOLD = "bold";
    public static final String UPPERCASE = "uppercase";
    public static final String ITALIC = "italic";
    private final Converter<String, Integer> stringToColorConverter;
    private final Logger logger;

    public StringToTextStyleConverter(Converter<String, Integer> stringToColorConverter, Logger logger) {
        this.stringToColorConverter = stringToColorConverter;
        this.logger = logger;
    }

    @Override
    public TextStyle convert(String from) {
        TextStyle result = null;

        if (StringUtils.isEmptyOrNull(from)) {
            logger.debug("Not a valid text style: " + from);
        } else {
            TextStyle.Builder textStyle = TextStyle.Builder.textStyle();
            // Order matters here, because each step removes its keyword before the next one
            // searches: bold, then italic, then uppercase, then alignments. Removal is plain
            // substring replacement, so a keyword also matches inside a longer word.
            from = processItalic(processWeight(from, textStyle), textStyle);
            from = processStyle(from, textStyle);
            // After trimming, only the color part should be left. For example, "bold left" leaves
            // nothing and builds a style with no color.
            String remains = processAlignment(from, textStyle).trim();

            if (StringUtils.isNotEmpty(remains)) {
                Integer color = stringToColorConverter.convert(remains);
                if (color == null) {
                    logger.debug("Not a valid text style color: " + remains);
                    // A remainder that does not convert rejects the whole style rather than just
                    // dropping the color. For example, with StringToColorConverter injected, "bold
                    // blue" returns null.
                    return null;
                } else {
                    textStyle.withColor(color);
                }
            }

            result = textStyle.build();
        }

        return result;
    }

    private String processStyle(String from, TextStyle.Builder textStyle) {
        if (from.contains(UPPERCASE)) {
            textStyle.withIsUppercase(true);
            from = from.replace(UPPERCASE, "");
        }
        return from;
    }

    private String processWeight(String from, TextStyle.Builder textStyle) {
        if (from.contains(BOLD)) {
            textStyle.withIsBold(true);
            from = from.replace(BOLD, "");
        }
        return from;
    }

    private String processItalic(String from, TextStyle.Builder textStyle) {
        if (from.contains(ITALIC)) {
            textStyle.withIsItalic(true);
            from = from.replace(ITALIC, "");
        }
        return from;
    }

    private String processAlignment(String from, TextStyle.Builder textStyle) {
        // Every Alignment constant whose lowercase name appears is applied and removed. If several
        // match, the one declared later wins; if none match, the builder keeps its default.
        for (Alignment alignment : Alignment.values()) {
            final String name = alignment.name().toLowerCase();
            if (from.contains(name)) {
                textStyle.withAlignment(alignment);
                from = from.replace(name, "");
            }
        }
        return from;
    }
}
