/*
 * Gives RelativeLayout the same background handling at construction as the linear variant. The
 * one- and two-argument constructors pass null attributes and a zero default style down to the
 * full constructor, which does the lookup.
 */
package io.calvaza.app.views.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;

public class UiRelativeLayout extends RelativeLayout
{
    public UiRelativeLayout(Context context)
    {
        this(context, null);
    }

    public UiRelativeLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public UiRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Reads calvazaBackgroundColor through the UiTextView styleable. The TypedArray has to be
        // recycled once the value is read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UiTextView, defStyleAttr, 0);
        String styleName = array.getString(R.styleable.UiTextView_calvazaBackgroundColor);
        // A missing attribute leaves the background untouched, and the name string goes to the
        // applier as it is.
        if (styleName != null) {
            CalvazaUi.calvazaUiApplier().setBackgroundColor(this, styleName);
        }
        array.recycle();
    }
}
