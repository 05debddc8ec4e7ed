/*
 * Gives all four AnimatorListener events empty bodies, so subclasses such as
 * SetVisibilityAnimatorListener override only start and end.
 */
package io.calvaza.android.utils.views.animators;

import android.animation.Animator;

/**
 * Empty listener: subclasses override only what they need.
 */
public class NoOpAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
