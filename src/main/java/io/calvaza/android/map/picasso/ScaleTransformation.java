package io.calvaza.android.map.picasso;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class ScaleTransformation implements Transformation {
    private final float scale;
    private final float density;

    public ScaleTransformation(float scale, float density) {
        this.scale = scale;
        this.density = density;
    }

    public static Transformation densityScaleTransformation(float scale, Resources resources) {
        return new ScaleTransformation(scale, resources.getDisplayMetrics().density);
    }

    public static Transformation scaleTransformation(float scale) {
        return new ScaleTransformation(scale, 1f);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Both sides are multiplied by scale and density, then truncated. For example, 100x40 at
        // scale 1.5 and density 2 gives 300x120. A side that truncates to 0 makes
        // createScaledBitmap throw.
        Bitmap result = Bitmap.createScaledBitmap(source, (int) (source.getWidth() * scale * density), (int) (source
                .getHeight() * scale * density), false);
        // Picasso expects the source to be recycled whenever a different bitmap is returned.
        if (result != source) {
            // Same bitmap is returned if sizes are the same
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Both scale and density go into the cache key, so different densities get different keys.
        return "relativeScale-" + scale + "-" + density;
    }
}
