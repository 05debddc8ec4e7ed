/*
 * Draws a row of dots, one per item in the attached pager's adapter, plus a selected marker that
 * slides and shrinks between dots as the pager scrolls. attachPager registers this view as a
 * page-change listener; onPageScrolled stores the position and offset and asks for a redraw.
 * onMeasure reads the item count and collapses the view to 0x0 with fewer than two items, and
 * onDraw draws all dots first and then the marker on top.
 */
package io.calvaza.app.views.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.DimensionUtils;

public class PagerIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Both markers use the theme image path when one is set; without a path each falls back to a
     * plain oval, white for inactive and black for active.
     */
    private final Drawable defaultDrawable = createDrawable(CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.medias.slideshow.marker.inactive.image"), Color.WHITE);
    private final Drawable selectedDrawable = createDrawable(CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.medias.slideshow.marker.active.image"), Color.BLACK);

    /**
     * Each dot occupies a square slot 2 * pageRadius wide, with dots drawn at dotRadius centred in
     * their slot.
     */
    private final int pageRadius = DimensionUtils.dpToPx(8);
    private final int dotRadius = DimensionUtils.dpToPx(5);
    private final int selectionRadius = DimensionUtils.dpToPx(5);

    private ViewPager pager;
    private int dotCount;

    private float positionOffset;
    private int position;

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Drawable createDrawable(String themePath, int color) {
        if (themePath == null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(color);
            return gradientDrawable;
        } else {
            return new BitmapDrawable(getResources(), themePath);
        }
    }

    public void attachPager(View view) {
        if (view instanceof ViewPager) {
            this.pager = (ViewPager) view;
            this.pager.addOnPageChangeListener(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The count is cached here for onDraw, so a change in item count shows only after a new
        // layout pass.
        dotCount = pager == null ? 0 : pager.getAdapter().getCount();

        if (dotCount < 2) {
            setMeasuredDimension(0, 0);
            return;
        }
        // Example: with 3 items and pageRadius 8dp the view is 48dp wide and 16dp high.
        setMeasuredDimension(pageRadius * 2 * dotCount, pageRadius * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (dotCount < 2) {
            return;
        }

        for (int i = 0; i < dotCount; ++i) {
            defaultDrawable.setBounds(rectForDot(i, dotRadius, 0));
            defaultDrawable.draw(canvas);
        }

        // Keeps the scale factor between 0.5 and 1: offset 0 gives 1 (full size), 0.25 gives 0.75,
        // 0.5 gives 0.5 and 0.8 gives 0.8, so the marker is smallest halfway between pages.
        float clampedOffset = (positionOffset < 0.5f ? 1 - positionOffset : positionOffset);
        // Passing positionOffset as the fraction slides the marker's centre from the current dot
        // toward the next one.
        selectedDrawable.setBounds(rectForDot(position, (int) (selectionRadius * clampedOffset), positionOffset));
        selectedDrawable.draw(canvas);
    }

    private Rect rectForDot(int dot, int radius, float fraction) {
        // Centre x is the middle of the slot: with pageRadius 8px, dot 1 and fraction 0.5 it is 8
        // * (2 * 1.5 + 1) = 32px; y is centred at pageRadius.
        int adjustedPos = (int) (pageRadius * (2 * (dot + fraction) + 1));
        return new Rect(adjustedPos - radius, pageRadius - radius, adjustedPos + radius, pageRadius + radius);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left-hand page of the scroll and positionOffset runs from 0 up to 1
        // toward the next page.
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
