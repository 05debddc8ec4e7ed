package io.calvaza.android.map.views.osm.overlay.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Draws items at their points, with any number of them focused at once: focused items use their
 * focused marker and are drawn above the others.
 */
public class MultipleItemizedIconOverlay<Item extends OverlayItem> extends Overlay {

    public interface OnItemGestureListener<T> {
        boolean onItemSingleTapUp(int index, T item);

        boolean onItemLongPress(int index, T item);
    }

    private final List<Item> items;
    private final List<Item> focus = new ArrayList<>();
    private final OnItemGestureListener<Item> listener;
    private final Point point = new Point();

    public MultipleItemizedIconOverlay(List<Item> items, OnItemGestureListener<Item> listener, Context context) {
        this.items = items;
        this.listener = listener;
    }

    public boolean addItem(Item item) {
        return items.add(item);
    }

    public void removeAllItems() {
        items.clear();
        focus.clear();
    }

    public List<Item> getFocus() {
        return focus;
    }

    /**
     * A null list clears the focus.
     */
    public void setFocus(List<Item> focusedItems) {
        focus.clear();
        if (focusedItems != null) {
            focus.addAll(focusedItems);
        }
    }

    @Override
    public void draw(Canvas canvas, Projection projection) {
        for (Item item : items) {
            if (!focus.contains(item)) {
                onDrawItem(canvas, placeMarker(item, projection), point, projection);
            }
        }
        for (Item item : items) {
            if (focus.contains(item)) {
                onDrawItem(canvas, placeMarker(item, projection), point, projection);
            }
        }
    }

    protected void onDrawItem(Canvas canvas, Drawable marker, Point point, Projection projection) {
        marker.draw(canvas);
    }

    /**
     * Puts the item's marker on its pixel point as its hotspot says, e.g. BOTTOM_CENTER puts the
     * middle of the marker's lower edge on the point.
     */
    private Drawable placeMarker(Item item, Projection projection) {
        Drawable marker = item.getMarker(focus.contains(item) ? OverlayItem.ITEM_STATE_FOCUSED_MASK : 0);
        projection.toPixels(item.getPoint(), point);
        int width = marker.getIntrinsicWidth();
        int height = marker.getIntrinsicHeight();
        String place = item.getMarkerHotspot().name();
        int left = point.x - (place.contains("RIGHT") ? width : place.contains("LEFT") ? 0 : width / 2);
        int top = point.y - (place.contains("BOTTOM") || place.contains("LOWER") ? height
                : place.contains("TOP") || place.contains("UPPER") ? 0 : height / 2);
        marker.setBounds(left, top, left + width, top + height);
        return marker;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        int index = hitIndex(event, mapView);
        return index >= 0 && listener.onItemSingleTapUp(index, items.get(index));
    }

    @Override
    public boolean onLongPress(MotionEvent event, MapView mapView) {
        int index = hitIndex(event, mapView);
        return index >= 0 && listener.onItemLongPress(index, items.get(index));
    }

    /**
     * Whether the touch falls on the marker as onDrawItem draws it at the point.
     */
    protected boolean isHit(Drawable marker, Point point, Projection projection, Point touch) {
        return marker.getBounds().contains(touch.x, touch.y);
    }

    /**
     * The topmost item under the touch, or -1. The map view hands overlays its touches already unrotated.
     */
    private int hitIndex(MotionEvent event, MapView mapView) {
        Projection projection = mapView.getProjection();
        Point touch = new Point((int) event.getX(), (int) event.getY());
        int hit = -1;
        for (int i = 0; i < items.size(); i++) {
            boolean onTop = hit < 0 || focus.contains(items.get(i)) || !focus.contains(items.get(hit));
            if (onTop && isHit(placeMarker(items.get(i), projection), point, projection, touch)) {
                hit = i;
            }
        }
        return hit;
    }
}
