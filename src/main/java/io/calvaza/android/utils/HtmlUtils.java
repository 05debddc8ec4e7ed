/*
 * Converts HTML into Android Spanned text with the tag handler configured in CalvazaUtils, trims
 * leading and trailing newlines while keeping the spans, and joins several fragments with single
 * newlines. htmlToString additionally drops the spans and trims other surrounding whitespace.
 */
package io.calvaza.android.utils;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;

public class HtmlUtils {

    public static String htmlToString(String html) {
        return htmlToSpanned(html).toString().trim();
    }

    public static Spanned htmlToSpanned(String html) {
        return htmlToTrimmedSpanned(html);
    }

    private static Spanned htmlToRawSpanned(String html) {
        // A null input gives an empty Spanned instead of failing. Custom tags are handled by
        // whatever was set through CalvazaUtils.Builder.withTagHandler.
        return html == null ? new SpannedString("") : Html.fromHtml(html, 0, null, CalvazaUtils
                .htmlCustomTagHandler());
    }

    /**
     * Newlines are counted on a plain copy and then removed from the builder so the spans survive;
     * for "\n\nHi\n" the counts are 2 and 1, leaving "Hi". Text made only of newlines is consumed
     * by the first loop and comes back empty.
     */
    public static Spanned htmlToTrimmedSpanned(String source) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(htmlToRawSpanned(source));
        String spannedString = spannableStringBuilder.toString();
        int trimmedBeforeCount = 0;
        while(spannedString.length() > 0 && spannedString.startsWith("\n")){
            spannedString = spannedString.substring(1);
            trimmedBeforeCount++;
        }

        int whiteSpaceCount = 0;
        while(spannedString.length() > 0 && spannedString.endsWith("\n")){
            spannedString = spannedString.substring(0, spannedString.length() - 1);
            whiteSpaceCount++;
        }

        // The bounds of the second delete are evaluated after the first delete returns, so they
        // use the shortened length.
        return spannableStringBuilder.delete(0, trimmedBeforeCount)
                .delete(spannableStringBuilder.length() - whiteSpaceCount, spannableStringBuilder.length());
    }

    /**
     * Empty results, including those from null inputs, are skipped, so ("a", null, "b") gives
     * "a\nb" with no blank line.
     */
    public static SpannableStringBuilder joinHtml(String ... html) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        for (String item : html) {
            Spanned spanned = htmlToSpanned(item);
            if (spanned.length() > 0) {
                if (result.length() > 0) {
                    result.append("\n");
                }
                result.append(spanned);
            }
        }
        return result;
    }
}
