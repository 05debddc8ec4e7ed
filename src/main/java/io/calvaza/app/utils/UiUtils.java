/*
 * Applies optional background color and text style to existing views, and ignores a null view or
 * style.
 */
package io.calvaza.app.utils;

import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.ui.converters.AlignmentToGravityConverter;
import io.calvaza.android.ui.models.TextStyle;

@SuppressWarnings("ConstantConditions")
public class UiUtils {
    public static void applyBackgroundColor(View view, Integer color){
        if(view != null && color != null){
            view.setBackgroundColor(color);
        }
    }

    /**
     * Turns on bold and all-caps only when requested and never clears them, so a reused view keeps
     * earlier settings. Gravity is always reset from the alignment.
     */
    public static void applyTextStyle(AppCompatTextView textView, TextStyle style){
        if(textView != null && style != null){
            if(style.isBold()){
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            }

            if(style.isUppercase()){
                textView.setAllCaps(true);
            }

            if(style.getColor() != null){
                textView.setTextColor(style.getColor());
            }

            textView.setGravity(new AlignmentToGravityConverter().convert(style.getAlignment()));
        }
    }

}
