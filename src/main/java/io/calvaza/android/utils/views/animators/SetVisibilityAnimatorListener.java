/*
 * Pairs two View visibility constants with an animation's start and end, e.g. VISIBLE on start and
 * GONE on end to fade a view out and remove it from layout.
 */
package io.calvaza.android.utils.views.animators;

import android.animation.Animator;
import android.view.View;

/**
 * Sets the view's visibility when the animation starts and again when it ends.
 */
public class SetVisibilityAnimatorListener extends NoOpAnimatorListener {

    private final View view;
    private final int visibilityOnStart;
    private final int visibilityOnEnd;

    public SetVisibilityAnimatorListener(View view, int visibilityOnStart, int visibilityOnEnd) {
        this.view = view;
        this.visibilityOnStart = visibilityOnStart;
        this.visibilityOnEnd = visibilityOnEnd;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(visibilityOnStart);
    }

    /**
     * Also runs after a cancel, since Animator calls onAnimationEnd after onAnimationCancel.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(visibilityOnEnd);
    }
}
