/*
 * Draws a circular progress indicator. An endlessly repeating animator drives a chasing arc while
 * the view is attached. Once setProgressWithAnimation is called, the chasing arc turns faint and a
 * solid arc grows clockwise from the bottom toward the requested fraction. The color comes from
 * the color attribute, else the calvazaColor semantic name, else colorAccent.
 */
package io.calvaza.app.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.AnimUtils;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.R;

public class ProgressIndicatorView extends View {
    private static final int STROKE_WIDTH = DimensionUtils.dpToPx(4);

    /**
     * One 1.5 s cycle of fraction 0 to 1, restarted forever in the constructor and started or
     * cancelled with window attach.
     */
    private final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1500);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int indicatorColor;
    private final int secondColor;

    private boolean isIndeterminate = true;
    private float startAngle = 0;
    private float sweepAngle = 0;
    private float progress = 0;
    private ValueAnimator progressAnimator;

    public ProgressIndicatorView(Context context) {
        this(context, null);
    }

    public ProgressIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressIndicatorView, defStyleAttr, 0);
        //semantic attribute
        String calvazaColor = typedArray.getString(R.styleable.ProgressIndicatorView_calvazaColor);
        // Color order: the explicit color attribute, else the semantic calvazaColor, else
        // colorAccent.
        Integer semantic = null;
        if (calvazaColor != null) {
            semantic = CalvazaUi.calvazaUiRetriever().getColor(calvazaColor);
        }
        //colors attribute
        indicatorColor = typedArray.getColor(R.styleable.ProgressIndicatorView_color, semantic == null ? ContextCompat.getColor(context, R.color.colorAccent) : semantic);
        secondColor = AnimUtils.alphaOn(0.2f, indicatorColor);
        typedArray.recycle();

        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                final float value = animator.getAnimatedFraction();
                // The arc tail (cubed) lags the head (ease-out). Example: at fraction 0.5, start
                // is 45 and the head is 270, so the sweep is 225. Adding 90 then gives a start of
                // 135.
                startAngle = (float) (360 * Math.pow(value, 3));
                sweepAngle = (float) (360 * (1 - Math.pow(1 - value, 2))) - startAngle;
                startAngle += 90;
                invalidate();
            }
        });

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Picks the largest square that fits inside padding and stroke. offsetTo then centers it
        // on the full measured size. Example: 100x80 with no padding and a 12 px stroke gives size
        // 68, placed at (16, 6).
        int size = Math.min(
                getMeasuredWidth() - STROKE_WIDTH - getPaddingLeft() - getPaddingRight(),
                getMeasuredHeight() - STROKE_WIDTH - getPaddingTop() - getPaddingBottom()
        );

        rect.set(0, 0, size, size);
        rect.offsetTo((getMeasuredWidth() - size) / 2, (getMeasuredHeight() - size) / 2);
    }

    public void setProgressWithAnimation(float progress) {
        isIndeterminate = false;
        // The parameter shadows the field. The clamped value is a 0 to 1 fraction, while the field
        // holds degrees, so 0.25 animates the field toward 90.
        progress = Math.min(1, Math.max(0, progress));

        if (progressAnimator != null) {
            // Cancelling the previous animator and starting from the current degrees keeps
            // back-to-back updates continuous instead of jumping.
            progressAnimator.cancel();
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(this.progress, 360f * progress).setDuration(350);
        progressAnimator = valueAnimator;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ProgressIndicatorView.this.progress = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        valueAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        valueAnimator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Zero progress still draws the full-color chasing arc.
        if(isIndeterminate || progress == 0){
            paint.setColor(indicatorColor);
            canvas.drawArc(rect, startAngle, sweepAngle, false, paint);
            return;
        }

        paint.setColor(secondColor);
        canvas.drawArc(rect, startAngle, sweepAngle, false, paint);
        paint.setColor(indicatorColor);
        // Canvas angles run clockwise from 3 o'clock, so 90 starts the progress arc at the bottom.
        canvas.drawArc(rect, 90, progress, false, paint);
    }
}
