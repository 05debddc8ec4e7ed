package io.calvaza.app.android.text.style;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import io.calvaza.android.ui.CalvazaUi;

/**
 * Draws the text in the settings' font for the given key; without such a font the text keeps its
 * own.
 */
public class UiTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public UiTypefaceSpan(String fontKey) {
        this.typeface = CalvazaUi.calvazaUiRetriever().getTypeface(fontKey);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
