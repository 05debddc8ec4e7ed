package io.calvaza.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;

/**
 * RelativeLayout that applies a semantic background color named by the calvazaBackgroundColor
 * attribute, which is read from the UiTextView styleable. Without that attribute, the background
 * is left as is.
 */
public class UiView extends RelativeLayout {

    public UiView(Context context) {
        this(context, null);
    }

    public UiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UiTextView, defStyleAttr, 0);
        String backgroundSemantic = typedArray.getString(R.styleable.UiTextView_calvazaBackgroundColor);
        if(backgroundSemantic != null){
            CalvazaUi.calvazaUiApplier().setBackgroundColor(this, backgroundSemantic);
        }
        typedArray.recycle();
    }
}
