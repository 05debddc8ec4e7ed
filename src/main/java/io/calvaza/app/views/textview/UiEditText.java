/*
 * Reads the view's custom attributes from the UiTextView styleable and applies them through
 * CalvazaUi: a font chosen by indentation level, then an optional background color, text, hint and
 * text style, each given as a key. All of it runs once in the three-argument constructor, which
 * the shorter constructors reach by passing null attributes and a zero default style.
 */
package io.calvaza.app.views.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.utils.UiUtils;

public class UiEditText extends AppCompatTextView {

    public UiEditText(Context context) {
        this(context, null);
    }

    public UiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.UiTextView,
                defStyleAttr, 0);
        // A missing attribute reads as 0, and indentationLevelFor maps 0 and any number no level
        // carries to PARAGRAPH, so a font is always set.
        final int indentationLevelValue = styledAttrs
                .getInt(R.styleable.UiTextView_calvazaIndentationLevel, 0);
        final IndentationLevel indentationLevel = IndentationLevel.indentationLevelFor(indentationLevelValue);
        
        CalvazaUi.calvazaUiApplier().setFont(this, indentationLevel.jsonKey());

        String backgroundColorKey = styledAttrs
                .getString(R.styleable.UiTextView_calvazaBackgroundColor);
        if( backgroundColorKey != null ) {
            CalvazaUi.calvazaUiApplier().setBackgroundColor(this, backgroundColorKey);
        }

        String textKey = styledAttrs.getString(R.styleable.UiTextView_calvazaText);
        if( textKey != null ) {
            CalvazaUi.calvazaUiApplier().setText(this, textKey);
        }

        // Unlike the text, the hint key is resolved to a string here and handed to setHint
        // directly.
        String hintKey = styledAttrs.getString(R.styleable.UiTextView_calvazaHint);
        if( hintKey != null ) {
            String hint = CalvazaUi.calvazaUiRetriever().getText(hintKey);
            setHint(hint);
        }

        String textStyleName = styledAttrs.getString(R.styleable.UiTextView_calvazaTextStyle);
        if( textStyleName != null ) {
            UiUtils.applyTextStyle(this, CalvazaUi.calvazaUiRetriever().getTextStyle(textStyleName));
        }

        // The typed array is released only after every attribute has been read, since it must not
        // be used once recycled.
        styledAttrs.recycle();
    }

}
