package io.calvaza.app.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.HtmlUtils;

/**
 * HTML to its plain text, trimmed; null gives "".
 */
public class AndroidHtmlToRawTextConverter implements Converter<String, String> {

    @Override
    public String convert(String html) {
        return HtmlUtils.htmlToString(html);
    }
}
