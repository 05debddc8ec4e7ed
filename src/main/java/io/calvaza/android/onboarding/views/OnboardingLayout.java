/*
 * Draws a dimmed overlay with an oval hole over one on-screen target, and places an explanation
 * text and a dismiss button beside it. highlight() turns a scene's bounds into a target rectangle
 * and animates the hole there through animateTo(). It also fades the text out, repositions it with
 * moveTextViews() and fades it back in. The shared rectF holds the hole's current bounds:
 * dispatchDraw paints the overlay and clears the oval from it, and onTouchEvent treats taps inside
 * it as a dismissal. Both a tap in the hole and the button report dismissal through the Listener.
 */
package io.calvaza.android.onboarding.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GravityCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import io.calvaza.android.onboarding.R;
import io.calvaza.android.onboarding.models.OnboardingScene;
import io.calvaza.android.onboarding.utils.StatusBarUtils;
import io.calvaza.android.utils.views.animators.NoOpAnimatorListener;

public class OnboardingLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Holds the hole's current bounds in this view's coordinates. It stays empty until the first
     * highlight, which keeps the overlay undrawn and makes animateTo start from a large rectangle.
     */
    private final RectF rectF = new RectF();

    /**
     * The CLEAR transfer mode makes drawing with this paint wipe pixels to transparent instead of
     * painting them, which is how the oval hole is cut.
     */
    private final Paint erasePaint = new Paint() {
        {
            setColor(Color.BLACK);
            setAlpha(0);
            setAntiAlias(true);
            setColor(Color.TRANSPARENT);
            setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    };

    private final LinearLayout wrapper;

    private final AppCompatTextView textView;

    private final int bgColor;

    private AppCompatTextView gotItView;

    private Listener listener = Listener.NO_OP;

    private ValueAnimator highlightAnimator = ValueAnimator.ofFloat();

    private AnimatorSet textAnimator = new AnimatorSet();

    /**
     * Inflates view_onboarding into this layout, which must contain views with the IDs wrapper,
     * text and gotIt. bgColor is the overlay colour and textColorInt colours both texts.
     */
    public OnboardingLayout(Context context, String gotItText, int bgColor, int textColorInt) {
        super(context);
        this.bgColor = bgColor;

        setLayerType(LAYER_TYPE_SOFTWARE, null); // needed for eraser paint to work

        LayoutInflater.from(context).inflate(R.layout.view_onboarding, this);

        wrapper = findViewById(R.id.wrapper);

        textView = findViewById(R.id.text);
        textView.setTextColor(textColorInt);

        gotItView = findViewById(R.id.gotIt);
        gotItView.setOnClickListener(this);
        gotItView.setText(gotItText);
        gotItView.setTextColor(textColorInt);
    }

    public OnboardingLayout(Context context) {
        // Defaults to a mostly opaque black overlay (alpha 196 of 255) with white text.
        this(context, "got it!", Color.argb(196, 0, 0, 0), 0xFFFFFFFF);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean contains = rectF.contains(event.getX(), event.getY());
        // A gesture only reaches ACTION_UP here if its ACTION_DOWN was consumed, which happens
        // only when the press started inside the hole, so a press and release inside the hole
        // dismisses. A down outside the hole is not consumed and is left to other handlers.
        if (action == MotionEvent.ACTION_UP && contains) {
            listener.onDismiss();
            return true;
        } else if (action == MotionEvent.ACTION_DOWN) {
            return contains;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Nothing is drawn before the first highlight. After that the overlay is filled, the oval
        // is cleared, and the children are drawn on top so the text stays visible.
        if (!rectF.isEmpty()) {
            canvas.drawColor(bgColor);
            canvas.drawOval(rectF, erasePaint);
        }
        super.dispatchDraw(canvas);
    }

    public void highlight(final OnboardingScene scene) {

        // apply a diagonal of the rectF on a square
        int scaledTargetWidth = (int) (scene.getWidth() * Math.sqrt(2));
        int scaledTargetHeight = (int) (scene.getHeight() * Math.sqrt(2));
        // Scaling by √2 gives the diagonal, so the circle fits around the box. For example, a
        // 100x40 target gives 141 and 56, so the size is 141. With a measured width of 1080, 141 ≤
        // 540 and the hole becomes a 141 square drawn as a circle. A larger target keeps its
        // separate scaled width and height and gets an ellipse.
        int scaledTargetSize = Math.max(scaledTargetWidth, scaledTargetHeight);

        if (scaledTargetSize <= getMeasuredWidth() / 2) { // avoids circle to be bigger than screen
            scaledTargetWidth = scaledTargetSize;
            scaledTargetHeight = scaledTargetSize;
        }

        // These offsets centre the enlarged rectangle on the target. For the 100x40 example,
        // (141-100)/2 = 20 and (141-40)/2 = 50, so the hole starts 20 px left of and 50 px above
        // the target.
        int offsetX = (scaledTargetWidth - scene.getWidth()) / 2;
        int offsetY = (scaledTargetHeight - scene.getHeight()) / 2;

        int sceneX = scene.getX();
        int sceneY = scene.getY();

        // Shifts the Y coordinate up by StatusBarUtils.statusBarHeight() before the rectangle is
        // built.
        sceneY -= StatusBarUtils.statusBarHeight();

        int rectLeft = sceneX - offsetX;
        int rectTop = sceneY - offsetY;
        final RectF target = new RectF(rectLeft, rectTop, rectLeft + scaledTargetWidth, rectTop + scaledTargetHeight);

        animateTo(target);

        // The text fades out first, and only when that fade ends is it moved and given the new
        // scene text; then it fades back in, so it never jumps while visible.
        Animator hideAnimator = textAlphaAnimator(0);
        Animator showAnimator = textAlphaAnimator(1);

        hideAnimator.addListener(new NoOpAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                moveTextViews(target);
                textView.setText(scene.getText());
            }
        });

        // Cancelling the previous sequence keeps an earlier highlight's fades from running
        // alongside the new ones.
        textAnimator.cancel();

        textAnimator = new AnimatorSet();
        textAnimator.playSequentially(hideAnimator, showAnimator);
        textAnimator.setInterpolator(new FastOutSlowInInterpolator());
        textAnimator.start();
    }

    /**
     * Fades both text views together from their current alpha to the given one.
     */
    private Animator textAlphaAnimator(float alpha) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(textView, "alpha", alpha),
                ObjectAnimator.ofFloat(gotItView, "alpha", alpha)
        );
        return set;
    }

    private void animateTo(final RectF target) {

        // On the first highlight the hole starts a full screen width and height beyond the target
        // on every side, so it seems to shrink onto the target from outside the screen.
        if (rectF.isEmpty()) {
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            rectF.set(
                    target.left - screenWidth,
                    target.top - screenHeight,
                    target.right + screenWidth,
                    target.bottom + screenHeight
            );
        }

        final RectF from = new RectF();
        // The start bounds are copied because rectF itself is overwritten on every frame.
        from.set(rectF);

        // Since from was taken from rectF, a new highlight continues from wherever the hole
        // currently is.
        highlightAnimator.cancel();

        highlightAnimator = ValueAnimator.ofFloat(0, 1);
        highlightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = animation.getAnimatedFraction();

                // Each edge is blended linearly: at fraction 0.5, a left edge moving from 0 to 200
                // sits at 100. The interpolator shapes the fraction, not this formula.
                rectF.left = from.left + (target.left - from.left) * animatedFraction;
                rectF.top = from.top + (target.top - from.top) * animatedFraction;
                rectF.right = from.right + (target.right - from.right) * animatedFraction;
                rectF.bottom = from.bottom + (target.bottom - from.bottom) * animatedFraction;

                // Redraws so dispatchDraw uses the new bounds.
                invalidate();
            }
        });
        highlightAnimator.setInterpolator(new FastOutSlowInInterpolator());
        highlightAnimator.start();

    }

    private void moveTextViews(RectF target) {

        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // A target on the left half gets end-aligned text, and one on the lower half gets text
        // above it, so the text goes on the side away from the target.
        boolean isRightToLeft = target.centerX() < screenWidth / 2;
        boolean isBottomUp = target.centerY() > screenHeight / 2;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Above the target, the wrapper fills from the top down to the target's top edge. Below
        // it, the wrapper starts at the target's bottom and fills to the screen bottom.
        if (isBottomUp) {
            params.height = (int) target.top;
        } else {
            params.height = screenHeight - (int) (target.bottom);
            params.topMargin = (int) target.bottom;
        }

        int wrapperGravity = Gravity.CENTER_VERTICAL;
        // For example, a screen height of 1920 and a target ending at 600 leave a 1320 px area
        // below. Since that exceeds 960, the text hugs the top next to the target instead of
        // centring in the area.
        if (params.height > screenHeight / 2) {
            wrapperGravity = isBottomUp ? Gravity.BOTTOM : Gravity.TOP;
        }

        textView.setGravity(isRightToLeft ? GravityCompat.END : GravityCompat.START);
        gotItView.setGravity(isRightToLeft ? GravityCompat.END : GravityCompat.START);
        wrapper.setGravity(wrapperGravity | (isRightToLeft ? GravityCompat.END : GravityCompat.START));

        wrapper.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // The button dismisses wherever the hole is.
        listener.onDismiss();
    }

    /**
     * Receives dismissals. NO_OP is the default, so dismissals are ignored until a listener is
     * set.
     */
    public interface Listener {
        Listener NO_OP = new Listener() {
            @Override
            public void onDismiss() {
            }
        };

        void onDismiss();
    }

}
