/*
 * Holds a grid item's fixed size and mutable position. Right and bottom are computed on each call,
 * so they follow later setLeft or setTop calls.
 */
package io.calvaza.app.views.home.models;

/**
 * A grid item's place, in cells: its span and its top left corner.
 */
public class GeometryHolder {

    private final int width;
    private final int height;
    private int left;
    private int top;

    public GeometryHolder(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    /**
     * The edge is exclusive: an item at left 2 with width 3 covers columns 2 to 4 and reports
     * right 5.
     */
    public int getRight() {
        return left + width;
    }

    public int getBottom() {
        return top + height;
    }
}
