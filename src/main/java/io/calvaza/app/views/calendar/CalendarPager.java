/*
 * Loads calendar items from a CalendarProvider and shows them in an InnerCalendarPager, above
 * inflated progress, empty and error views. A load starts each time the view is attached to a
 * window and each time the error view is tapped. State changes are shown by fading alphas and by
 * sliding the pager in. Only one subscription is live at a time: reloadData cancels the previous
 * one before starting, and detaching cancels the current one.
 */
package io.calvaza.app.views.calendar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.CalendarProviderInjector;
import io.calvaza.app.mvp.bean.calendar.CalendarItem;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.providers.calendar.CalendarProvider;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class CalendarPager extends FrameLayout {

    private final CalendarProvider calendarProvider = CalendarProviderInjector.calendarProvider();
    private final InnerCalendarPager innerPager;
    private final View progressView;
    private final View emptyView;
    private final View errorView;

    /**
     * Starts as a no-op subscription so reloadData and onDetachedFromWindow can call unsubscribe
     * before any load exists.
     */
    private Subscription subscription = new NoOpSubscription();

    public CalendarPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_calendar_pager, this);
        progressView = findViewById(R.id.calendar_progress_indicator);
        emptyView = findViewById(R.id.calendar_empty_view);
        errorView = findViewById(R.id.calendar_error_view);
        // Tapping the error view retries the load.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });

        setClipChildren(false);

        // Added after inflation, so the pager is the last child and draws above the progress,
        // empty and error views.
        innerPager = new InnerCalendarPager(context);
        addView(innerPager);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reloadData();
    }

    private void reloadData() {
        // Cancels any load still running so its result cannot overwrite this one.
        subscription.unsubscribe();
        // Clears the pages and sets the alphas directly, not animated, so the reload starts with
        // the progress view fully shown and the others hidden.
        innerPager.setItems(Collections.<CalendarItem>emptyList());
        progressView.setAlpha(1.f);
        errorView.setAlpha(0.f);
        emptyView.setAlpha(0.f);
        subscription = calendarProvider.items()
                .subscribe(
                        new Action1<List<CalendarItem>>() {
                            @Override
                            public void call(List<CalendarItem> items) {
                                animAlpha(progressView, 0.f);
                                // Moves the pager one view-width to the right, off screen. A
                                // non-empty result then slides it back to 0 over 500 ms; an empty
                                // result leaves it there and fades in the empty view.
                                innerPager.setTranslationX(getMeasuredWidth());
                                innerPager.setItems(items);
                                if (ListUtils.isEmpty(items)) {
                                    animAlpha(emptyView, 1.f);
                                } else {
                                    final ObjectAnimator animation = ObjectAnimator
                                            .ofFloat(innerPager, View.TRANSLATION_X, 0.f)
                                            .setDuration(500);
                                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                                    animation.start();
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On failure the progress view fades out, the error view fades in,
                                // and the error is logged.
                                animAlpha(progressView, 0.f);
                                animAlpha(errorView, 1.f);
                                Log.e("Calendar", "Error", throwable);
                            }
                        });
    }

    /**
     * Fades the view to the given alpha over 300 ms.
     */
    private void animAlpha(View v, float alpha) {
        ObjectAnimator.ofFloat(v, View.ALPHA, alpha).setDuration(300).start();
    }

    public void setItemSelectedListener(OnItemSelectedListener<CalendarItem> itemSelectedListener) {
        innerPager.setOnItemSelectedListener(itemSelectedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the load so no callback touches the view after it leaves the window; attaching
        // again starts a new load.
        subscription.unsubscribe();
    }

}
