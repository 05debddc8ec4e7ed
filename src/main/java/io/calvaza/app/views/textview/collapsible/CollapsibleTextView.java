/*
 * Shows at most a set number of lines while collapsed and animates its height to fit the full text
 * when expanded. The collapsed and expanded heights are measured once per text in onMeasure and
 * cleared by onTextChanged, and setCollapsed animates between them. The line cap travels through
 * the maxLines field, which setMaxLines only records and onMeasure applies. A ShowMoreButton
 * joined with attachTo triggers the toggle, is hidden when both heights match, and is told the new
 * state as each animation starts.
 */
package io.calvaza.app.views.textview.collapsible;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.ViewUtils;
import io.calvaza.android.utils.views.animators.NoOpAnimatorListener;
import io.calvaza.app.R;
import io.calvaza.app.views.listeners.textview.collapsible.NoOpCollapsibleTextViewListener;
import io.calvaza.app.views.textview.UiTextView;

public class CollapsibleTextView extends UiTextView {

    /**
     * Starts with a no-op listener so setCollapsed has something to call before setListener is
     * used.
     */
    private CollapsibleTextViewListener listener = new NoOpCollapsibleTextViewListener();
    private ShowMoreButton showMoreButton;
    private int maxLines;
    /**
     * Line cap in the collapsed state; stays 100 unless the attributes give a count or a key whose
     * text parses as an integer.
     */
    private int collapsedMaxLine = 100;

    /**
     * -1 marks a height not yet measured; both heights are set together in onMeasure and reset
     * together in onTextChanged.
     */
    private int collapsedHeight = -1;
    private int expandedHeight = -1;

    private boolean isCollapsed = true;

    private OnClickListener showMoreOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            toggle();
        }
    };

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pullAttributes(context, attrs, defStyleAttr);
    }

    private void pullAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CollapsibleTextView, defStyleAttr, 0);
        // A literal count of 0 or more wins over the key; the -1 default falls back to the
        // calvazaCollapsedLineCount text key.
        int lineCount = typedArray.getInt(R.styleable.CollapsibleTextView_appCollapsedLineCount, -1);
        if ( lineCount >= 0) {
            collapsedMaxLine = lineCount;
        } else {
            String calvazaLineCountIdentifier = typedArray.getString(R.styleable.CollapsibleTextView_calvazaCollapsedLineCount);
            if ( calvazaLineCountIdentifier != null ) {
                try {
                    String calvazaLineCountString = CalvazaUi.calvazaUiRetriever().getText(calvazaLineCountIdentifier);
                    if ( calvazaLineCountString != null ) {
                        // Text that is not an integer throws here, and the catch leaves the cap at
                        // 100.
                        collapsedMaxLine = Integer.parseInt(calvazaLineCountString);
                    }
                } catch ( NumberFormatException ex ) {
                    // do nothing
                }
            }
        }

        maxLines = collapsedMaxLine;
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both probes pass a height spec of 0, which is MeasureSpec UNSPECIFIED, so each result is
        // the natural height under that line cap; for example a 3-line text with a cap of 100
        // gives equal heights and the button is hidden.
        if( collapsedHeight < 0 && expandedHeight < 0 ) {
            // get collapsed height
            super.setMaxLines(collapsedMaxLine);
            super.onMeasure(widthMeasureSpec, 0);
            collapsedHeight = getMeasuredHeight();

            // get expanded height
            super.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, 0);
            expandedHeight = getMeasuredHeight();

            updateShowMoreButtonVisibility();
        }

        // re-set maxlines
        super.setMaxLines(maxLines);

        // This final pass uses the caller's spec with the recorded cap restored just above,
        // through super.setMaxLines, since the override here only stores the number.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    private void updateShowMoreButtonVisibility() {
        if( collapsedHeight > -1 && expandedHeight > -1 ) {
            ViewUtils.setVisibility(showMoreButton, collapsedHeight == expandedHeight ? View.GONE : View.VISIBLE);
        }
    }

    public void setListener(CollapsibleTextViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMaxLines(int maxLines) {
        // Only stores the cap; it takes effect at the next onMeasure, which is why the animator
        // requests layout on every frame.
        this.maxLines = maxLines;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    private void toggle() {
        setCollapsed(!isCollapsed);
    }

    private void setCollapsed(final boolean isCollapsed) {
        // Nothing happens while the two heights are equal, including before the first measure when
        // both are -1, or when the listener's onCollapse or onExpand returns true.
        if( collapsedHeight != expandedHeight &&
                (isCollapsed ? !listener.onCollapse(this) : !listener.onExpand(this))) {
            this.isCollapsed = isCollapsed;
            int targetHeight = isCollapsed ? collapsedHeight : expandedHeight;
            // This animates from the current height to the target over 500 ms. The update listener
            // also writes the layout params so the parent allots that height until the end.
            final ObjectAnimator animator = ObjectAnimator.ofInt(this, "height", targetHeight)
                    .setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    getLayoutParams().height = (int) animation.getAnimatedValue();
                    requestLayout();
                }
            });
            animator.addListener(new NoOpAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if( showMoreButton != null ) {
                        showMoreButton.setCollapsed(isCollapsed);
                    }
                    // When expanding, the cap is lifted at the start so lines appear as the height
                    // grows; when collapsing, it is restored only at the end so text is not cut
                    // before the height has shrunk.
                    if( !isCollapsed ) {
                        setMaxLines(Integer.MAX_VALUE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if ( isCollapsed ) {
                        setMaxLines(collapsedMaxLine);
                    }
                    // The fixed height the animation set is lifted, so a later text gets its own size.
                    setMinHeight(0);
                    getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            });
            animator.start();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // force the collapsed and expanded heights to be measured again
        collapsedHeight = -1;
        expandedHeight = -1;
        // requestLayout makes that next onMeasure happen, which also decides the button's
        // visibility again.
        requestLayout();
    }

    public void attachTo(ShowMoreButton showMoreButton) {
        this.showMoreButton = showMoreButton;
        showMoreButton.setOnClickListener(showMoreOnClickListener);
        // If the heights are already known the button is shown or hidden now; otherwise the first
        // onMeasure does it.
        updateShowMoreButtonVisibility();
    }
}
