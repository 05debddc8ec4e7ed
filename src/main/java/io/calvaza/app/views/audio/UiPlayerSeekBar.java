/*
 * Draws a horizontal seek bar by hand and turns horizontal drags into progress updates for a
 * SeekBar.OnSeekBarChangeListener. The constructor reads one attribute to pick a MediaType and
 * resolves the colours and thumb image once from CalvazaUi. onMeasure lays out trackRect and the
 * thumb size, and both onTouchEvent and onDraw read them. A drag or setProgress changes progress,
 * then invalidate makes onDraw repaint the filled part and move the thumb to match.
 */
package io.calvaza.app.views.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.SeekBar;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.views.seekable.Seekable;
import io.calvaza.app.R;

/**
 * Seek bar drawn by hand. Its colours and thumb image come from CalvazaUi keys picked by MediaType.
 * Every listener callback gets null in place of a SeekBar.
 */
public class UiPlayerSeekBar extends View implements Seekable {

    /**
     * Track thickness in pixels, converted from 3dp once when the class loads.
     */
    private static final int TRACK_SIZE = DimensionUtils.dpToPx(3);

    /**
     * May stay null; each callback site checks it first.
     */
    private SeekBar.OnSeekBarChangeListener listener;
    private final Drawable thumbDrawable;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect trackRect = new Rect();

    private final int fgColor;
    private final int bgColor;

    /**
     * Starts at 1, and setMax rejects anything below 1, so the divisions by max in onDraw and
     * onTouchEvent always have a positive divisor.
     */
    private int max = 1;
    /**
     * setProgress keeps this between 0 and max, and drags clamp it through the track bounds.
     */
    private int progress = 0;

    public UiPlayerSeekBar(Context context) {
        this(context, null);
    }

    public UiPlayerSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiPlayerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UiPlayerSeekBar,
                                                               defStyleAttr, 0);
        //noinspection ResourceType
        MediaType type = MediaType.mediaTypeFor(typedArray.getInt(
                R.styleable.UiPlayerSeekBar_calvazaMediaType, 0));
        typedArray.recycle();

        Integer fg = CalvazaUi.calvazaUiRetriever().getColor(type.fgColorKey);
        Integer bg = CalvazaUi.calvazaUiRetriever().getColor(type.bgColorKey);
        String thumbImage = CalvazaUi.calvazaUiRetriever().getImagePath(type.thumbImageKey);

        paint.setStyle(Paint.Style.FILL);
        // A missing colour becomes 0, which is fully transparent ARGB, so that part of the track
        // draws nothing.
        fgColor = fg == null ? 0 : fg;
        bgColor = bg == null ? 0 : bg;
        // A missing image gets a transparent drawable, so onMeasure and onDraw can size and draw
        // the thumb with no null check.
        thumbDrawable = thumbImage == null ? new ColorDrawable(Color.TRANSPARENT)
                                           : new BitmapDrawable(getResources(),
                                                                       thumbImage);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not consume the touch, so it passes on to the views underneath.
        if (!isEnabled()) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Passes true to requestDisallowInterceptTouchEvent, so scrolling ancestors cannot
            // take over the gesture while the finger is down.
            allowsParentDrag(true);
            if (listener != null) {
                listener.onStartTrackingTouch(null);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP
                   || event.getAction() == MotionEvent.ACTION_CANCEL) {
            allowsParentDrag(false);
            if (listener != null) {
                listener.onStopTrackingTouch(null);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && listener != null) {
            int eventX = (int) event.getX();
            // Clamping x to the track keeps the computed progress between 0 and max.
            if (eventX < trackRect.left) {
                eventX = trackRect.left;
            }
            if (eventX > trackRect.right) {
                eventX = trackRect.right;
            }
            // Multiplies before dividing, and integer division truncates: max 100, left 20, width
            // 200, x 120 gives 100 * 100 / 200 = 50.
            progress = max * (eventX - trackRect.left) / trackRect.width();
            listener.onProgressChanged(null, progress, true);

            invalidate();
        }
        // Returns true for every event while enabled, so the later MOVE and UP events of the same
        // gesture reach this view.
        return true;
    }

    /**
     * The flag goes straight to requestDisallowInterceptTouchEvent: true blocks interception by
     * ancestors and false allows it again.
     */
    private void allowsParentDrag(boolean allows) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(allows);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The margin is half the height so the height-sized thumb fits at either end. For height
        // 40 and width 300 the track runs from 20 to 280, centred vertically around 20.
        final int trackMargin = getMeasuredHeight() / 2;
        trackRect.set(trackMargin, (getMeasuredHeight() - TRACK_SIZE) / 2,
                      getMeasuredWidth() - trackMargin, (getMeasuredHeight() + TRACK_SIZE) / 2);

        // The thumb is a square whose side is twice the margin, which is the height, or one less
        // when the height is odd; onDraw keeps this size and changes only the horizontal position.
        thumbDrawable.setBounds(0, 0, trackMargin * 2, trackMargin * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Converts progress to pixels along the track: progress 50, max 100 and width 260 give
        // 130.
        final int progressDelta = progress * (trackRect.right - trackRect.left) / max;

        // The full track is painted in the background colour first, and then the elapsed part is
        // painted over it.
        paint.setColor(bgColor);
        canvas.drawRect(trackRect, paint);

        paint.setColor(fgColor);
        canvas.drawRect(trackRect.left, trackRect.top, trackRect.left + progressDelta,
                        trackRect.bottom, paint);

        // The thumb's left edge is set to progressDelta. Because the thumb is about twice the
        // margin wide, its centre sits at trackRect.left + progressDelta, over the end of the
        // filled part.
        thumbDrawable.setBounds(progressDelta, thumbDrawable.getBounds().top,
                                progressDelta + thumbDrawable.getBounds().width(),
                                thumbDrawable.getBounds().bottom);
        thumbDrawable.draw(canvas);
    }

    @Override
    public void setMax(int max) {
        if (max <= 0) {
            throw new IllegalArgumentException("max should be upper than 0");
        }

        this.max = max;
        invalidate();
    }

    @Override
    public void setProgress(int progress) {
        // Out-of-range values are clamped rather than rejected, for example -5 becomes 0 and max +
        // 1 becomes max.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > this.max) {
            progress = this.max;
        }
        this.progress = progress;

        invalidate();

        // Reports fromUser as false. The listener is called on every call, even when the value did
        // not change.
        if (listener != null) {
            listener.onProgressChanged(null, progress, false);
        }
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public void setOnChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    // region Enums

    enum MediaType {
        /**
         * Each constant holds three CalvazaUi keys: the elapsed colour, the remaining colour and
         * the thumb image.
         */
        AUDIO("template.mobile2.medias.audio.player.progressbar.elapsing.time.color",
              "template.mobile2.medias.audio.player.progressbar.remaining.time.color",
              "template.mobile2.medias.audio.player.progressbar.marker.image"),
        VIDEO("template.mobile2.medias.video.player.progressbar.elapsing.time.color",
              "template.mobile2.medias.video.player.progressbar.remaining.time.color",
              "template.mobile2.medias.video.player.progressbar.marker.image");

        static MediaType mediaTypeFor(int attrValue) {
            switch (attrValue) {
                case 1:
                    return VIDEO;
                default:
                    return AUDIO;
            }
        }

        private final String fgColorKey;
        private final String bgColorKey;
        private final String thumbImageKey;

        MediaType(String fgColorKey, String bgColorKey, String thumbImageKey) {
            this.fgColorKey = fgColorKey;
            this.bgColorKey = bgColorKey;
            this.thumbImageKey = thumbImageKey;
        }

    }

    // endregion
}
