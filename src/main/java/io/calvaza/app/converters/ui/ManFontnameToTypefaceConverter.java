/*
 * Maps a font name to a typeface loaded from a font file bundled in the app's assets; exactly one
 * name is recognised.
 */
package io.calvaza.app.converters.ui;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import io.calvaza.android.common.Converter;

public class ManFontnameToTypefaceConverter implements Converter<String, Typeface> {

    private final AssetManager assetManager;

    public ManFontnameToTypefaceConverter(AssetManager assetManager) {
        this.assetManager = assetManager;
    }


    @Override
    public Typeface convert(String fontName) {
        if ("Futura MAN".equals(fontName)) {
            return Typeface.createFromAsset(assetManager, "fonts/FuturaMAN.ttf");
        }
        // Any other name, including null, yields null, so callers must handle a missing typeface.
        // The comparison is exact and case-sensitive.
        return null;
    }
}
