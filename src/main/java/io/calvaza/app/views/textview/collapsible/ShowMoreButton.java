/*
 * A frame holding a show-more and a show-less text view plus an optional icon, inflated from a
 * layout given by attribute; setCollapsed cross-fades the two texts and rotates the icon to match
 * the state. Clicks on any of the three inner views go to one listener, which CollapsibleTextView
 * supplies through attachTo.
 */
package io.calvaza.app.views.textview.collapsible;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.utils.ViewUtils;
import io.calvaza.android.utils.views.animators.NoOpAnimatorListener;
import io.calvaza.app.R;

public class ShowMoreButton extends FrameLayout {

    private final View showMoreIconView;
    private final AppCompatTextView showLessView;
    private final AppCompatTextView showMoreView;

    public ShowMoreButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShowMoreButton, 0, 0);
        // Any layout given must contain show_less and show_more as direct children, since their
        // layout params are cast to this frame's LayoutParams below.
        int buttonsLayout = typedArray.getResourceId(R.styleable.ShowMoreButton_buttonsLayout, R.layout.view_show_more_tour);
        typedArray.recycle();

        LayoutInflater.from(context).inflate(buttonsLayout, this, true);

        showMoreIconView = findViewById(R.id.show_more_icon);
        showLessView = findViewById(R.id.show_less);
        showMoreView = findViewById(R.id.show_more);

        // position each text view in the frame according to its own gravity
        ((LayoutParams) showLessView.getLayoutParams()).gravity = showLessView.getGravity();
        ((LayoutParams) showMoreView.getLayoutParams()).gravity = showMoreView.getGravity();
    }

    /**
     * Only the inner views get the listener; the frame itself is not given one here.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        ViewUtils.setOnClickListener(showLessView, listener);
        ViewUtils.setOnClickListener(showMoreView, listener);
        ViewUtils.setOnClickListener(showMoreIconView, listener);
    }

    public void setCollapsed(final boolean collapsed) {
        AnimatorSet set = new AnimatorSet();
        if ( showMoreIconView != null ) {
            // The icon turns to 180 degrees when expanded and back to 0 when collapsed, over 300
            // ms, running alongside the fade-out.
            set.play(ObjectAnimator.ofFloat(showMoreIconView, "rotation", collapsed ? 0.0f : 180.0f).setDuration(300));
        }

        if ( collapsed ) {
            toggleVisibility(set, showMoreView, showLessView);
        } else {
            toggleVisibility(set, showLessView, showMoreView);
        }

        set.start();
    }

    /**
     * The hide fade runs first and the show fade after it, 600 ms in all; the shown view is made
     * visible at the start so its fade-in can be seen, and the hidden one becomes INVISIBLE at the
     * end, keeping its space in the frame.
     */
    private void toggleVisibility(AnimatorSet set, final View viewToShow, final View viewToHide) {
        Animator hideAnimator = ObjectAnimator.ofFloat(viewToHide, "alpha", 0.0f).setDuration(300);
        Animator showAnimator = ObjectAnimator.ofFloat(viewToShow, "alpha", 1f).setDuration(300);
        set.playSequentially(hideAnimator, showAnimator);
        set.addListener(new NoOpAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                viewToShow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                viewToHide.setVisibility(View.INVISIBLE);
            }
        });
    }
}
