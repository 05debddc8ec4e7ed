/*
 * Draws a toggle switch as a rounded track with a white outlined knob. Both are driven by delta,
 * from 0 (off, dark grey, knob at the left end) to 1 (on, colorPrimary, knob at the right end).
 * attachDescriptor must come first: it binds a filter position and snaps delta from the search
 * repository. Clicks then write the flipped state back to the repository and animate delta over
 * 300 ms.
 */
package io.calvaza.app.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.repository.tour.SearchRepository;
import io.calvaza.app.views.search.FilterDescriptor;

import static io.calvaza.app.mvp.repository.tour.model.FilterPosition.Builder.filterPosition;

public class UiSwitchView extends View implements View.OnClickListener {
    private static final int STROKE_WIDTH = DimensionUtils.dpToPx(3);

    private final SearchRepository searchRepository = TourRepositoryInjector.searchRepository();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF globalSize = new RectF();
    /**
     * The primary color's channels are unpacked once so onDraw can blend them with the off color.
     */
    private final int startR;
    private final int startG;
    private final int startB;
    private final int endR;
    private final int endG;
    private final int endB;

    private ValueAnimator animator = new ValueAnimator();
    private FilterDescriptor filterDescriptor;

    private int size = 0;
    private int xStart;
    private int xEnd;
    private float delta = 0;

    public UiSwitchView(Context context) {
        this(context, null);
    }

    public UiSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setStrokeWidth(STROKE_WIDTH / 2);

        int primary = ContextCompat.getColor(context, R.color.colorPrimary);
        startR = (primary >> 16) & 0xFF;
        startG = (primary >> 8) & 0xFF;
        startB = primary & 0xFF;

        endR = endG = endB = 68;//darkGrey
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        globalSize.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

        // The knob diameter is the short side minus twice the stroke. xStart, half the short side,
        // puts the knob center where a round end's center would be.
        size = Math.min(getMeasuredWidth(), getMeasuredHeight()) - STROKE_WIDTH * 2;
        xStart = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2;
        xEnd = getMeasuredWidth() - xStart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Blends each channel linearly. Example: an off value of 68, an on value of 200 and a
        // delta of 0.5 give 68 + 66 = 134.
        int r = endR + (int) ((startR - endR) * delta);
        int g = endG + (int) ((startG - endG) * delta);
        int b = endB + (int) ((startB - endB) * delta);
        int color = 0xFF000000 | r << 16 | g << 8 | b;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        int round = Math.min(getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(globalSize, round, round, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        float x = xStart + delta * (xEnd - xStart);
        canvas.drawCircle(x, round / 2, size / 2, paint);
    }

    @Override
    public void onClick(View v) {
        if(filterDescriptor != null){
            // Any delta above 0 counts as checked, including mid-animation toward off, so that
            // click turns it off.
            boolean isChecked = delta > 0;
            // The repository is updated before the animation starts, so the stored state never
            // waits on the drawing.
            searchRepository.setFilterChecked(!isChecked, filterPosition().withIndex(filterDescriptor.getIndex()).withSubIndex(filterDescriptor.getSubIndex()).build());

            animator.cancel();
            // The new animation starts from the current delta, so a click during a running
            // animation reverses it smoothly.
            animator = ValueAnimator.ofFloat(delta, isChecked ? 0 : 1).setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    delta = (float) animator.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }
    }

    public void attachDescriptor(FilterDescriptor filterDescriptor){
        // Cancelling first stops an animation for the previous descriptor from overwriting the new
        // delta. The new state is then shown without animation.
        animator.cancel();
        this.filterDescriptor = filterDescriptor;
        this.delta = searchRepository.isFilterChecked(filterPosition().withIndex(filterDescriptor.getIndex()).withSubIndex(filterDescriptor.getSubIndex()).build()) ? 1 : 0;
        invalidate();
    }
}
