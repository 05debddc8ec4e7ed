/*
 * Renders the part of a View described by a fractional rectangle into a new RGB_565 bitmap. Its
 * size is the rectangle's ratios times the view's current width and height, so a zero-sized view
 * or rectangle yields a zero dimension, which Bitmap.createBitmap rejects.
 */
package io.calvaza.android.utils.converters.images;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import io.calvaza.android.common.Converter;

public class PositionToViewBitmapConverter implements Converter<RectF, Bitmap> {

    private final View view;

    public PositionToViewBitmapConverter(View view) {
        this.view = view;
    }

    @Override
    public Bitmap convert(RectF position) {
        final int viewWidth = view.getWidth();
        final int viewHeight = view.getHeight();
        final int width = (int) (viewWidth * position.width());
        final int height = (int) (viewHeight * position.height());

        final Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        final Canvas c = new Canvas(b);

        c.save();
        // Shifting the canvas back by the region's pixel offset puts the region's top-left at the
        // bitmap origin. For example, left 0.25 on a 400px-wide view shifts by -100.
        c.translate(-viewWidth * position.left, -viewHeight * position.top);
        view.draw(c);
        c.restore();

        return b;
    }
}
