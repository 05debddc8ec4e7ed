package io.calvaza.android.map.views.osm.sources;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

import org.osmdroid.tileprovider.ReusableBitmapDrawable;
import org.osmdroid.tileprovider.tilesource.XYTileSource;

/**
 * A 256 px PNG tile source whose tiles are laid over a background colour, so their transparent
 * parts show that colour. A transparent colour leaves tiles as they are.
 */
public class ColorizingBackgroundXYTileSource extends XYTileSource {

    private final int backgroundColor;

    public ColorizingBackgroundXYTileSource(int minZoom, int maxZoom, int backgroundColor) {
        super("mbtiles", minZoom, maxZoom, 256, ".png", new String[0]);
        this.backgroundColor = backgroundColor;
    }

    @Override
    public Drawable getDrawable(InputStream stream) throws LowMemoryException {
        Drawable tile = super.getDrawable(stream);
        if (tile == null || Color.alpha(backgroundColor) == 0) {
            return tile;
        }
        Bitmap bitmap = ((BitmapDrawable) tile).getBitmap();
        Bitmap colorized = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(colorized);
        canvas.drawColor(backgroundColor);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return new ReusableBitmapDrawable(colorized);
    }
}
