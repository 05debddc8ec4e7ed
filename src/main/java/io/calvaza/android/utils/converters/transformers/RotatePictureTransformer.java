/*
 * Rotates a bitmap by a fixed number of degrees, set through the static factory.
 */
package io.calvaza.android.utils.converters.transformers;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import io.calvaza.android.common.Converter;

public class RotatePictureTransformer implements Converter<Bitmap, Bitmap> {

    private final int degrees;

    private RotatePictureTransformer(int degrees) {
        this.degrees = degrees;
    }

    public static Converter<Bitmap, Bitmap> rotateTransformer(int degrees) {
        return new RotatePictureTransformer(degrees);
    }

    @Override
    public Bitmap convert(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Copies the whole source through the rotation matrix with filtering on; the size follows
        // the rotated bounds, so 90 degrees on 400x300 gives 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
