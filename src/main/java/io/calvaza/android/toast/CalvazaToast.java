/*
 * Shows a caller's view as a banner at the bottom of the current activity's content, sliding it in
 * and out with 200 ms translation animations. Public show and cancel calls post messages to this
 * Handler singleton instead of touching views, and handleMessage does the display work. The
 * singleton holds the activity, set through setActivity and unsetActivityFor, and the toast on
 * screen. A new toast replaces the previous one once it has slid in. A toast leaves after its
 * duration, on click if enabled, or through cancel().
 */
package io.calvaza.android.toast;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class CalvazaToast extends Handler {
    /**
     * Message codes: new toast with slide-in and expiry timer, re-show of the current toast
     * without animation, and slide-out.
     */
    private static final int MESSAGE_SHOW_IN_TOAST = 1;
    private static final int MESSAGE_SHOW_TOAST = 2;
    private static final int MESSAGE_CANCEL_TOAST = 3;

    private static final ViewGroup.LayoutParams DEFAULT_LAYOUT_PARAMS = new DefaultLayoutParams();

    /**
     * Null until initialise runs; each call to initialise replaces it.
     */
    private static CalvazaToast instance;

    /**
     * The no-argument Handler constructor binds the singleton to the calling thread's Looper, so
     * call this on a thread that has one, normally the main thread.
     */
    public static void initialise(Application application) {
        synchronized (CalvazaToast.class) {
            instance = new CalvazaToast();
            application.registerActivityLifecycleCallbacks(new CalvazaToastLifecycleCallback(instance));
        }
    }

    public static CalvazaToast calvazaToast() {
        synchronized (CalvazaToast.class) {
            return instance;
        }
    }


    private Activity activity;
    /**
     * Toast last added to the screen; cleared only when that same toast finishes a current-toast
     * cancel.
     */
    private ViewToast currentToast;


    /**
     * Overloads without isCancelOnClick default it to true.
     */
    public void show(View view, long durationInMillis) {
        show(view, durationInMillis, true);
    }

    public void show(View view, long durationInMillis, boolean isCancelOnClick) {
        show(view, null, null, durationInMillis, isCancelOnClick);
    }

    public void show(View view, final OnCalvazaToastClickListener clickListener, long durationInMillis) {
        show(view, null, clickListener, durationInMillis, true);
    }

    public void show(View view, final OnCalvazaToastClickListener clickListener, long durationInMillis, boolean isCancelOnClick) {
        show(view, null, clickListener, durationInMillis, isCancelOnClick);
    }

    public void show(View view, final Intent onClickIntent, long durationInMillis) {
        show(view, onClickIntent, durationInMillis, true);
    }

    public void show(View view, Intent onClickIntent, long durationInMillis, boolean isCancelOnClick) {
        show(view, onClickIntent, null, durationInMillis, isCancelOnClick);
    }


    /**
     * Nothing is displayed here: the click handling is installed and the show message is posted.
     * The new listener replaces any listener already on the view.
     */
    private void show(View view, final Intent onClickIntent, final OnCalvazaToastClickListener clickListener, long durationInMillis, final boolean isCancelOnClick) {
        final ViewToast viewToast = new ViewToast(view, durationInMillis);

        Message message = obtainMessage(MESSAGE_SHOW_IN_TOAST);
        message.obj = viewToast;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener wins over the intent; the intent starts only while an activity is
                // attached.
                if (clickListener != null) {
                    clickListener.onClick();
                } else if (activity != null && onClickIntent != null) {
                    activity.startActivity(onClickIntent);
                }
                // Targets this toast, not whatever is current at click time.
                if (isCancelOnClick) cancel(viewToast, true);
            }
        });

        sendMessage(message);
    }


    /**
     * Captures the toast current at call time; if that toast was already cancelled, the message
     * does nothing.
     */
    public void cancel() {
        if (currentToast != null) {
            Message message = obtainMessage(MESSAGE_CANCEL_TOAST);
            message.obj = currentToast;
            sendMessage(message);
        }
    }

    /**
     * Re-adds the current toast without animation and without a new expiry timer.
     */
    void refresh() {
        if (currentToast != null) {
            Message message = obtainMessage(MESSAGE_SHOW_TOAST);
            message.obj = currentToast;
            sendMessage(message);
        }
    }


    void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only clears if this is still the stored activity, so a late call for an old activity leaves
     * a newer one in place.
     */
    void unsetActivityFor(Activity activity) {
        if (activity == this.activity) this.activity = null;
    }


    @Override
    public void handleMessage(Message message) {
        ViewToast toast = (ViewToast) message.obj;
        switch (message.what) {
            case MESSAGE_SHOW_IN_TOAST:
                if (isActivityAllowingToast()) {
                    showIn(toast);
                }
                break;
            case MESSAGE_SHOW_TOAST:
                if (isActivityAllowingToast()) {
                    show(toast, false);
                }
                break;
            case MESSAGE_CANCEL_TOAST:
                cancel(toast, true);
                break;
            default:
                super.handleMessage(message);
                break;
        }
    }


    /**
     * True with no activity, so showIn can wait for one. False for an activity class carrying
     * CalvazaToastCatcher, and then the message is dropped, not retried.
     */
    private boolean isActivityAllowingToast() {
        return activity == null || !activity.getClass().isAnnotationPresent(CalvazaToastCatcher.class);
    }

    /**
     * With no activity, reposts itself every 500 ms. The expiry timer starts at display, so a 3000
     * ms toast that waits 1000 ms is removed about 4000 ms after show was called.
     */
    private void showIn(final ViewToast toast) {
        if (activity == null) {
            Message message = obtainMessage(MESSAGE_SHOW_IN_TOAST);
            message.obj = toast;
            sendMessageDelayed(message, 500);
        } else {
            show(toast, true);

            Message message = obtainMessage(MESSAGE_CANCEL_TOAST);
            message.obj = toast;
            sendMessageDelayed(message, toast.getDurationInMillis());
        }
    }

    private void show(final ViewToast currentToast, boolean isAnimated) {
        // A toast cancelled before its message arrives is never added.
        if (!currentToast.isCancel) {
            // Kept on screen until the new toast has slid in over it.
            final ViewToast toastToCancel = this.currentToast;
            this.currentToast = currentToast;
            final View view = currentToast.getView();
            // A view can have only one parent, so a refreshed toast still attached to an old
            // activity must be detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            activity.addContentView(view, DEFAULT_LAYOUT_PARAMS);

            if (isAnimated) {
                // Deferred to pre-draw so the measured height is known for the start offset.
                view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        view.getViewTreeObserver().removeOnPreDrawListener(this);

                        // Rises from one view height below its resting place to 0 over 200 ms.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0)
                                .setDuration(200);

                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // the previous toast is removed once the new one has slid in
                                cancel(toastToCancel, false);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        animator.start();

                        return true;
                    }
                });
            }
        }
    }

    /**
     * Setting isCancel first makes a second cancel (click, timer, cancel()) a no-op and stops a
     * pending show.
     */
    private void cancel(final ViewToast toast, final boolean isCancelCurrentToast) {
        if (toast != null && !toast.isCancel) {
            toast.isCancel = true;
            final View view = toast.getView();
            // With a single value the animator starts from the current translation and ends one
            // view height lower.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight())
                    .setDuration(200);

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                    }
                    // Keeps a newer toast that became current during the 200 ms slide-out.
                    if (isCancelCurrentToast && currentToast == toast) currentToast = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }


    private static class DefaultLayoutParams extends FrameLayout.LayoutParams {
        DefaultLayoutParams() {
            super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.gravity = Gravity.BOTTOM;
        }
    }


    /**
     * Runs on click in place of the intent; cancel on click still applies.
     */
    public interface OnCalvazaToastClickListener {
        public void onClick();
    }
}
