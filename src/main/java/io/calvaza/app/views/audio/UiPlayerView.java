/*
 * Extends PlayerView only to read the calvazaBackgroundColor attribute after the parent
 * constructor has run and hand its key to the CalvazaUi applier.
 */
package io.calvaza.app.views.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import io.calvaza.android.player.audio.view.PlayerView;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;

public class UiPlayerView extends PlayerView {

    public UiPlayerView(Context context) {
        this(context, null);
    }

    public UiPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * calvazaBackgroundColor holds a CalvazaUi key, not a colour. If it is absent the background set
     * by PlayerView is left as it is.
     */
    public UiPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The parent constructor runs first, so the background applied below overrides whatever
        // PlayerView set up.
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UiPlayerView,
                                                               defStyleAttr, 0);
        // getString returns null when the attribute is not set in the XML or style.
        String backgroundColor = typedArray.getString(R.styleable.UiPlayerView_calvazaBackgroundColor);
        if (backgroundColor != null) {
            CalvazaUi.calvazaUiApplier().setBackgroundColor(this, backgroundColor);
        }
        // The array is recycled only after its string has been read.
        typedArray.recycle();
    }

}
