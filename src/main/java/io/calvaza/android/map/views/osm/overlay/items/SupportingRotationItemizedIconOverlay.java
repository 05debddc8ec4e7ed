package io.calvaza.android.map.views.osm.overlay.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.List;

import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Keeps markers upright while the map is rotated.
 */
public class SupportingRotationItemizedIconOverlay<Item extends OverlayItem> extends MultipleItemizedIconOverlay<Item> {

    public SupportingRotationItemizedIconOverlay(List<Item> items, OnItemGestureListener<Item> listener, Context context) {
        super(items, listener, context);
    }

    @Override
    protected void onDrawItem(Canvas canvas, Drawable marker, Point point, Projection projection) {
        canvas.save();
        canvas.rotate(-projection.getOrientation(), point.x, point.y);
        super.onDrawItem(canvas, marker, point, projection);
        canvas.restore();
    }

    /**
     * The marker is drawn turned back by the map's orientation around its point, so the touch is
     * turned the same way the map is before it is tested against the marker's bounds.
     */
    @Override
    protected boolean isHit(Drawable marker, Point point, Projection projection, Point touch) {
        float[] turned = {touch.x, touch.y};
        Matrix matrix = new Matrix();
        matrix.setRotate(projection.getOrientation(), point.x, point.y);
        matrix.mapPoints(turned);
        return super.isHit(marker, point, projection, new Point(Math.round(turned[0]), Math.round(turned[1])));
    }
}
