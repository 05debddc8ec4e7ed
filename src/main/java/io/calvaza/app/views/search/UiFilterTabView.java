/*
 * Horizontal strip of equal-width tabs, one per filter, with a 4dp bar drawn under the selected
 * tab's label. attachFilters stores the filters and pager, sets the bar colour and rebuilds the
 * tabs. After the next layout, the bar jumps to the tab at selectedIndex. A tap animates the bar
 * and asks the pager to switch pages, and the pager reports the selected page back through
 * setCurrentItem. currentX and currentLength are shared by dispatchDraw and the animators.
 */
package io.calvaza.app.views.search;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.search.Filter;
import io.calvaza.android.utils.AnimUtils;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.utils.UiUtils;
import io.calvaza.app.views.images.UrlImageView;

import java.util.Collections;
import java.util.List;

public class UiFilterTabView extends LinearLayout implements View.OnClickListener {
    
    /**
     * Height in pixels of the selector bar, drawn flush with the bottom edge.
     */
    private static final int SELECTOR_SIZE = DimensionUtils.dpToPx(4);
    
    private final Paint paint;
    
    private List<Filter> filters = Collections.emptyList();
    private AnimatorSet cursorAnimator = new AnimatorSet();
    /**
     * Only setCurrentItem changes this; onClick relies on the pager's page callback to update it.
     */
    private int selectedIndex = 0;
    private UiSearchPagerView attachedPagerView;
    /**
     * Left edge and width of the bar in this view's pixels; a width of 0 draws nothing.
     */
    private int currentX = 0;
    private int currentLength = 0;
    
    public UiFilterTabView(Context context) {
        this(context, null);
    }
    
    public UiFilterTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public UiFilterTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setOrientation(HORIZONTAL);
    }
    
    public void attachFilters(List<Filter> filters, UiSearchPagerView attachedPagerView) {
        this.filters = filters;
        this.attachedPagerView = attachedPagerView;
        Integer color = CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.search.screen.filters.selector.color");
        // When no colour is configured the paint gets 0, which is fully transparent, so the bar is
        // invisible.
        paint.setColor(color != null ? color : 0);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        refreshFilter();
    }
    
    private void refreshFilter() {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Width 0 with weight 1 splits the strip equally among the tabs; one params object is
        // shared by all of them.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        for (Filter filter : filters) {
            View v = inflater.inflate(R.layout.view_filter_tab, this, false);
            UrlImageView imageView = v.findViewById(R.id.filter_image);
            AppCompatTextView textView = v.findViewById(R.id.filter_text);
            UiUtils.applyBackgroundColor(v, filter.getBackgroundColor());
            UiUtils.applyTextStyle(textView, filter.getTextStyle());
            imageView.dryLoad(UriUtils.pathToFileUri(filter.getImageUri()));
            textView.setText(filter.getText());
            FrameLayout wrap = AnimUtils.wrapWithForeground(v, R.drawable.bg_button_transparent);
            // The tag holds the filter so onClick can find which page the tapped tab stands for.
            wrap.setTag(filter);
            wrap.setOnClickListener(this);
            wrap.setLayoutParams(params);
            addView(wrap);
        }
        // Child positions are only known after layout, so a one-shot pre-draw listener places the
        // bar without animation, then removes itself.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Skips placement when there is no tab at selectedIndex, for example with an empty
                // filter list.
                if (getChildCount() > selectedIndex) {
                    View selectedParent = getChildAt(selectedIndex);
                    View selectedChild = selectedParent.findViewById(R.id.filter_text);
                    // Adds the label's X to its tab's X. Example: a tab at 120px with its label at
                    // 30px puts the bar's left edge at 150px.
                    currentX = (int) (selectedParent.getX() + selectedChild.getX());
                    currentLength = selectedChild.getMeasuredWidth();
                    invalidate();
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bar is drawn after the children so it appears on top of the tab backgrounds.
        super.dispatchDraw(canvas);
        canvas.drawRect(currentX, getMeasuredHeight() - SELECTOR_SIZE, currentX + currentLength, getMeasuredHeight(), paint);
    }
    
    @Override
    public void onClick(View v) {
        // The bar moves at once even when no pager is attached.
        alignCursorWith(v, v.findViewById(R.id.filter_text));
        if (attachedPagerView != null) {
            Filter filter = (Filter) v.getTag();
            attachedPagerView.setCurrentItem(filters.indexOf(filter));
        }
    }
    
    public void setCurrentItem(int position) {
        // Positions with no matching tab are ignored, so selectedIndex and the bar stay unchanged.
        if (getChildCount() > position) {
            selectedIndex = position;
            View parentView = getChildAt(position);
            View childView = parentView.findViewById(R.id.filter_text);
            alignCursorWith(parentView, childView);
        }
    }
    
    private void alignCursorWith(View parent, View child) {
        // Starts from the bar's current position, so a new move continues from wherever an
        // interrupted animation left it.
        ValueAnimator x = ValueAnimator.ofInt(currentX, (int) (parent.getX() + child.getX()));
        x.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentX = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        ValueAnimator l = ValueAnimator.ofInt(currentLength, child.getMeasuredWidth());
        l.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentLength = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        // Cancelling the previous set stops two animations from writing currentX and currentLength
        // at the same time; each move lasts 300 ms.
        cursorAnimator.cancel();
        cursorAnimator = new AnimatorSet().setDuration(300);
        cursorAnimator.playTogether(x, l);
        cursorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        cursorAnimator.start();
    }
}
