/*
 * Parses a JSON object of float ratios into a RectF. xRatio and yRatio give the top-left corner,
 * and wRatio and hRatio are added to them to give the right and bottom edges.
 */
package io.calvaza.android.utils.converters.images;

import android.graphics.RectF;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.calvaza.android.common.Converter;

import java.util.Map;

public class RawPositionToPositionConverter implements Converter<String, RectF> {

    private final Gson gson = new Gson();
    private final TypeToken<Map<String, Float>> typeToken = new TypeToken<Map<String, Float>>() {};

    @Override
    public RectF convert(String input) {
        final Map<String, Float> decodedPosition = gson.fromJson(input, typeToken.getType());
        final float left = decodedPosition.get("xRatio");
        final float top = decodedPosition.get("yRatio");
        // For example, xRatio 0.1 and wRatio 0.5 give left 0.1 and right 0.6. A missing key
        // unboxes null and throws.
        final float right = left + decodedPosition.get("wRatio");
        final float bottom = top + decodedPosition.get("hRatio");
        return new RectF(left, top, right, bottom);
    }
}
