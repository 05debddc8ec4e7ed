/*
 * Applies values looked up by key through CalvazaUiRetriever to existing views: background color,
 * text, text style and font. Each setter does nothing when the target view is null. The color,
 * style and font setters also do nothing when the lookup returns null. setText passes the
 * looked-up text through, so a missing key sets null text, which TextView shows as empty.
 */
package io.calvaza.android.ui;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.models.Alignment;
import io.calvaza.android.ui.models.TextStyle;

public class CalvazaUiApplier {

    private final CalvazaUiRetriever calvazaUiRetriever;
    private final Converter<Alignment, Integer> alignmentToGravityConverter;

    public CalvazaUiApplier(CalvazaUiRetriever calvazaUiRetriever, Converter<Alignment, Integer> alignmentToGravityConverter) {
        this.calvazaUiRetriever = calvazaUiRetriever;
        this.alignmentToGravityConverter = alignmentToGravityConverter;
    }

    public void setBackgroundColor(View targetView, String key) {
        Integer backgroundColor = calvazaUiRetriever.getColor(key);
        if (backgroundColor != null && targetView != null) {
            targetView.setBackgroundColor(backgroundColor);
        }
    }

    public void setText(TextView targetTextView, String key) {
        if (targetTextView != null) {
            targetTextView.setText(calvazaUiRetriever.getText(key));
        }
    }

    public void setTextStyle(TextView targetTextView, String key) {
        TextStyle textStyle = calvazaUiRetriever.getTextStyle(key);
        if (textStyle != null && targetTextView != null) {
            Integer colorNullable = textStyle.getColor();
            if (colorNullable != null) {
                targetTextView.setTextColor(colorNullable);
            }

            // Bold is only ever added here, never removed, and keeps the view's current typeface
            // family.
            if (textStyle.isBold()) {
                targetTextView.setTypeface(targetTextView.getTypeface(), Typeface.BOLD);
            }
            // Gravity and all-caps are always taken from the style, overwriting what the view had.
            targetTextView.setGravity(alignmentToGravityConverter.convert(textStyle.getAlignment()));
            targetTextView.setAllCaps(textStyle.isUppercase());
        }
    }

    public void setFont(TextView targetTextView, String key) {
        Typeface fontNullable = calvazaUiRetriever.getTypeface(key);
        if (fontNullable != null && targetTextView != null) {
            targetTextView.setTypeface(fontNullable);
        }
    }

}
