/*
 * Applies the CalvazaUi attributes of the UiTextView styleable once while the view is built: the
 * font for the indentation level, then an optional background color, text and text style given by
 * keys, and link following when calvazaFollowLinks is true. The one- and two-argument constructors
 * pass null attributes and a zero default style to the three-argument one, where all of it
 * happens.
 */
package io.calvaza.app.views.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.utils.UiUtils;

public class UiTextView extends AppCompatTextView {

    public UiTextView(Context context) {
        this(context, null);
    }

    public UiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.UiTextView,
                defStyleAttr, 0);
        // With the attribute absent the value is 0, which indentationLevelFor reads as PARAGRAPH,
        // as it does any number no level carries.
        int indentationLevelValue = styledAttrs
                .getInt(R.styleable.UiTextView_calvazaIndentationLevel, 0);
        IndentationLevel indentationLevel = IndentationLevel.indentationLevelFor(indentationLevelValue);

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

        String textStyleName = styledAttrs.getString(R.styleable.UiTextView_calvazaTextStyle);
        if( textStyleName != null ) {
            UiUtils.applyTextStyle(this, CalvazaUi.calvazaUiRetriever().getTextStyle(textStyleName));
        }
        boolean followLinks = styledAttrs.getBoolean(R.styleable.UiTextView_calvazaFollowLinks,
                false);
        // LinkMovementMethod lets link spans in the text respond to taps; when the attribute is
        // false or absent the view keeps its default movement method.
        if( followLinks ) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }

        styledAttrs.recycle();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }
}
