/*
 * Builds styled Android text by attaching spans to a SpannableStringBuilder. Callers either get a
 * finished CharSequence back (a person name, a string with one placeholder filled in) or pass in
 * one builder across several appendTo and appendDuration calls. Each appendTo call adds text or an
 * icon at the end and styles only that new range, so earlier styling stays. The optional TextStyle
 * controls uppercasing, italic, bold, alignment and color. The drawable overload places one icon
 * per call, and appendDuration builds on it.
 */
package io.calvaza.app.utils;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;

import androidx.core.content.ContextCompat;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.android.text.style.UiTypefaceSpan;
import io.calvaza.app.views.textview.IndentationLevel;

public class HtmlUtils {


    /**
     * Produces "first last" with the typeface span over everything and bold only on the last name.
     * Example: "Ann", "Lee" gives "Ann Lee", length 7, with bold on 4 to 7.
     */
    public static CharSequence formatPersonName(String firstName, String lastName, TextStyle style) {

        boolean isUppercase = style != null && style.isUppercase();
        SpannableStringBuilder textCompose = new SpannableStringBuilder();

        // An empty first name adds neither the name nor the space, so the bold span then starts at
        // 0 and covers the whole text.
        if (StringUtils.isNotEmpty(firstName)) {
            final CharSequence upperFirstName = isUppercase ? firstName.toUpperCase() : firstName;
            textCompose.append(upperFirstName).append(" ");
        }

        CharSequence upperLastName = isUppercase ? lastName.toUpperCase() : lastName;
        textCompose.append(upperLastName);

        final int length = textCompose.length();

        textCompose.setSpan(
                new UiTypefaceSpan(IndentationLevel.TITLE.jsonKey()),
                0,
                length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        // The bold start has to match the prefix appended above; the +1 skips the separating
        // space.
        textCompose.setSpan(
                new StyleSpan(Typeface.BOLD),
                StringUtils.isNotEmpty(firstName) ? firstName.length() + 1 : 0,
                length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );

        // RIGHT maps to ALIGN_OPPOSITE and LEFT to ALIGN_NORMAL. Any other alignment value adds no
        // alignment span.
        if (style != null) {
            switch (style.getAlignment()) {
                case RIGHT:
                    textCompose.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                case CENTER:
                    textCompose.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                case LEFT:
                    textCompose.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
            }
        }

        if (style != null && style.getColor() != null) {
            textCompose.setSpan(new ForegroundColorSpan(style.getColor()), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return textCompose;
    }

    public static void appendTo(SpannableStringBuilder textCompose, CharSequence charSequence, TextStyle style) {
        // A null level becomes PARAGRAPH in the overload below.
        appendTo(textCompose, charSequence, style, null);
    }

    public static void appendTo(SpannableStringBuilder textCompose, CharSequence charSequence, TextStyle style, IndentationLevel indentationLevel) {

        if (indentationLevel == null) {
            indentationLevel = IndentationLevel.PARAGRAPH;
        }

        // Null or empty text appends nothing, not even the line break.
        if (charSequence != null && charSequence.length() > 0) {
            // The break goes only between entries, and start is read after it, so spans never
            // cover the newline. Example: with "Title" (length 5) already present, appending
            // "Body" puts "\n" at 5 and spans 6 to 10.
            if (textCompose.length() > 0) {
                textCompose.append("\n");
            }

            int start = textCompose.length();
            // end comes from the length of the text as passed in, before any uppercasing.
            int end = start + charSequence.length();

            // Uppercasing goes through toString(), so any spans already on the incoming text are
            // dropped on that path.
            CharSequence appendText = style != null && style.isUppercase() ? charSequence.toString().toUpperCase() : charSequence;

            textCompose.append(appendText);

            textCompose.setSpan(
                    new UiTypefaceSpan(indentationLevel.jsonKey()),
                    start,
                    end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );

            if (style != null && style.isItalic()) {
                StyleSpan italicSpan = new StyleSpan(Typeface.ITALIC);
                textCompose.setSpan(italicSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (style != null && style.isBold()) {
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                textCompose.setSpan(boldSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }


            if (style != null) {
                switch (style.getAlignment()) {
                    case RIGHT:
                        textCompose.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                    case CENTER:
                        textCompose.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                    case LEFT:
                        textCompose.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                }
            }

            if (style != null && style.getColor() != null) {
                textCompose.setSpan(new ForegroundColorSpan(style.getColor()), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        }
    }

    /**
     * Marks each SuperscriptSpan range at half size on the same Spannable it returns, and keeps
     * the superscript spans. Calling it twice on one text stacks the spans to a quarter of the
     * size.
     */
    public static Spannable reducingSuperscriptSpan(Spannable text) {
        int textLength = text.length();
        SuperscriptSpan[] spans = text.getSpans(0, textLength, SuperscriptSpan.class);

        for (SuperscriptSpan span : spans) {
            text.setSpan(new RelativeSizeSpan(0.5f), text.getSpanStart(span), text.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * Appends one space that the ImageSpan draws as the drawable, sized by the drawable's own
     * bounds. Those bounds must be set before the text is drawn.
     */
    public static void appendTo(SpannableStringBuilder textCompose, Drawable drawable) {
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        textCompose.append(" ");
        textCompose.setSpan(span, textCompose.length() - " ".length(), textCompose.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Replaces only the first "%s", or the first "%S" if there is no "%s". Example: "Hi %s and %s"
     * with "Bo" gives "Hi Bo and %s". Null input returns null. Text without a placeholder comes
     * back unchanged as a new builder.
     */
    public static CharSequence formatFirstOccurrence(String s, CharSequence extraString) {
        if (s == null) {
            return null;
        }

        int index = s.indexOf("%s");
        if (index == -1) {
            index = s.indexOf("%S");
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(s);

        if (index > -1) {
            spannableStringBuilder.replace(index, index + 2, extraString);
        }

        return spannableStringBuilder;
    }

    /**
     * Appends one separator icon, then one clock icon per unit of duration. Example: a duration of
     * 3 adds 4 image spaces. Zero or a negative value adds nothing.
     */
    public static void appendDuration(SpannableStringBuilder textCompose, int duration, int iconSize) {
        int fullDuration = duration;
        Drawable clockDrawable = ContextCompat.getDrawable(ApplicationInjector.applicationContext(), R.drawable.ic_clock);
        Drawable clockSeparatorDrawable = ContextCompat.getDrawable(ApplicationInjector.applicationContext(), R.drawable.ic_clock_separator);

        // Square bounds give every icon iconSize by iconSize pixels. The single clock Drawable
        // instance is shared by all its spans.
        clockDrawable.setBounds(0, 0, iconSize, iconSize);
        clockSeparatorDrawable.setBounds(0, 0, iconSize, iconSize);

        if (fullDuration > 0) {
            appendTo(textCompose, clockSeparatorDrawable);
            for (int i = 0; i < duration; i++) {
                appendTo(textCompose, clockDrawable);
            }
        }
    }
}
