// Stand-in for com.ortiz.touchview.TouchImageView (the TouchImageView library), which no registry
// serves: a small zoomable image view with the members this project calls.
package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows its image fitted in the view. Pinch or double tap zooms (up to 3x), a drag pans the zoomed
 * image within the view, a single tap is a click. It scrolls horizontally only while zoomed with
 * room to pan, so a pager around it pages an image at rest.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 3f;

    private final Matrix zoomMatrix = new Matrix();
    private final float[] values = new float[9];
    private float zoom = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                zoomTo(zoom > 1f ? 1f : MAX_ZOOM, event.getX(), event.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent first, MotionEvent event, float distanceX, float distanceY) {
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void resetZoom() {
        zoomMatrix.reset();
        zoom = 1f;
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        zoomMatrix.getValues(values);
        float x = values[Matrix.MTRANS_X];
        return direction < 0 ? x < -1 : x > getWidth() * (1 - zoom) + 1;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        applyMatrix();
    }

    private void zoomTo(float target, float focusX, float focusY) {
        float clamped = Math.max(1f, Math.min(MAX_ZOOM, target));
        zoomMatrix.postScale(clamped / zoom, clamped / zoom, focusX, focusY);
        zoom = clamped;
        applyMatrix();
    }

    /**
     * Keeps the zoomed view-sized area covering the view, then shows the image fitted in the view
     * and zoomed. Runs once from the superclass constructor, before the fields exist.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (values == null || drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        zoomMatrix.getValues(values);
        float x = values[Matrix.MTRANS_X];
        float y = values[Matrix.MTRANS_Y];
        zoomMatrix.postTranslate(Math.min(0, Math.max(getWidth() * (1 - zoom), x)) - x,
                Math.min(0, Math.max(getHeight() * (1 - zoom), y)) - y);
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.postConcat(zoomMatrix);
        setImageMatrix(matrix);
    }
}
