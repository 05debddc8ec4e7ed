/*
 * A ViewPager that pages through a list of asset URIs using its own adapter, with optional
 * previous/next buttons and an optional dot indicator. setMediaUrls pushes the list into the
 * adapter, recomputes which buttons show and asks the indicator to measure again, because the
 * indicator's size depends on the item count. A private page-change listener keeps the buttons in
 * step with the selected page, and each button click moves the current item by one.
 */
package io.calvaza.app.views.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import io.calvaza.android.utils.ViewUtils;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.listeners.NoOpPageChangeListener;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.List;

public class AssetImagePager extends ViewPager {

    /**
     * Created in a field initializer, which runs after super(...) returns, so the adapter's
     * constructor can register its own page-change listener on this already-built pager before
     * setAdapter is called.
     */
    private final AssetImagePagerAdapter adapter = new AssetImagePagerAdapter(this);
    private View previousButton;
    private View nextButton;
    private PagerIndicator pagerIndicator;

    public AssetImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        addOnPageChangeListener(new UpdatingActionsOnPageChangeListener());
    }

    public void attachNavigationButtons(View previousButton, View nextButton) {
        this.previousButton = ViewUtils.setOnClickListener(previousButton, new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previous button is hidden on the first page and the next button on the last,
                // so these clicks normally land on a valid neighbouring page.
                setCurrentItem(getCurrentItem() - 1);
            }
        });
        this.nextButton = ViewUtils.setOnClickListener(nextButton, new OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentItem(getCurrentItem() + 1);
            }
        });
        // Applies visibility at once for the current position instead of waiting for the next page
        // change.
        refreshNavigationButtonVisibility(getCurrentItem());
    }

    public void setMediaUrls(List<AssetUri> mediaUrls) {
        adapter.setAssetUris(mediaUrls);
        // The item count may have changed while the position stayed the same, so visibility is
        // recomputed: with 3 items at position 0, previous is hidden and next shows; with 1 item,
        // both are hidden.
        refreshNavigationButtonVisibility(getCurrentItem());
        if (pagerIndicator != null) {
            // The indicator reads the item count only in onMeasure, so it needs a new layout pass
            // to pick up the new list size.
            pagerIndicator.requestLayout();
        }
    }

    public void setMediaViewProvider(MediaViewProvider mediaViewProvider) {
        adapter.setMediaViewProvider(mediaViewProvider);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<AssetUri> onItemSelectedListener) {
        adapter.setOnItemSelectedListener(onItemSelectedListener);
    }

    private class UpdatingActionsOnPageChangeListener extends NoOpPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            refreshNavigationButtonVisibility(position);
        }
    }

    private void refreshNavigationButtonVisibility(int position) {

        int itemCount = adapter.getCount();

        ViewUtils.setVisibility(previousButton, position == 0 ? GONE : VISIBLE);
        // Next is hidden on the last page or when there are no items; with 4 items at position 3
        // (itemCount - 1), next is hidden.
        ViewUtils.setVisibility(nextButton, itemCount == 0 || position == itemCount - 1 ? GONE : VISIBLE);
    }

    public void attachIndicator(View indicator) {
        if (indicator instanceof PagerIndicator) {
            pagerIndicator = (PagerIndicator) indicator;
            // The indicator registers itself as a page-change listener on this pager, so it
            // follows scrolling from then on.
            pagerIndicator.attachPager(this);
        }
    }

}
