/*
 * Builds one page per AssetUri by handing the asset to a MediaViewProvider, and tags each page
 * view with its position so clicks and pausing can find the asset and view again. Because
 * getItemPosition always answers POSITION_NONE, each notifyDataSetChanged drops and recreates
 * every page. An inner page-change listener remembers the page that was left and, once scrolling
 * is idle, asks the provider to pause that page's view.
 */
package io.calvaza.app.views.media;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.calvaza.app.injectors.views.media.MediaViewProviderInjector;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.listeners.NoOpPageChangeListener;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

class AssetImagePagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * setAssetUris copies the caller's elements into this list, so later changes to the caller's
     * list are not seen here.
     */
    private final List<AssetUri> assetUris = new ArrayList<>();
    private final AssetImagePager assetImagePager;
    private OnItemSelectedListener<AssetUri> onItemSelectedListener = new OnItemSelectedListener.NoOp<>();
    /**
     * Used until setMediaViewProvider replaces it; a replacement affects only pages created
     * afterwards.
     */
    private MediaViewProvider mediaViewProvider = MediaViewProviderInjector.defaultMediaViewProvider();

    AssetImagePagerAdapter(AssetImagePager assetImagePager) {
        this.assetImagePager = assetImagePager;
        assetImagePager.addOnPageChangeListener(new UpdateOldView());
    }

    void setMediaViewProvider(MediaViewProvider mediaViewProvider) {
        this.mediaViewProvider = mediaViewProvider;
    }

    void setAssetUris(List<AssetUri> mediaUrls) {
        assetUris.clear();
        assetUris.addAll(mediaUrls);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return assetUris.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as gone so notifyDataSetChanged rebuilds them all, which keeps
        // the position tags in line with the current list.
        return POSITION_NONE;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only the page matching the pager's current item when it is created is primary; providers
        // use this, for example, to start video playback on the visible page.
        boolean isPrimary = position == assetImagePager.getCurrentItem();
        View view = mediaViewProvider.createViewFor(container.getContext(), assetUris.get(position), isPrimary);
        view.setOnClickListener(this);
        // The Integer position tag is what onClick reads back and what UpdateOldView searches for
        // with findViewWithTag.
        view.setTag(position);
        container.addView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();

        // Ignores clicks on views that carry no position tag.
        if (!(tag instanceof Integer)) {
            return;
        }

        int position = (Integer) tag;
        // The tag is the index at creation time; since any data change recreates all pages, it
        // still indexes the current list.
        AssetUri assetUri = assetUris.get(position);
        if (assetUri != null) {
            onItemSelectedListener.onItemSelected(v, assetUri, position);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<AssetUri> onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    // Pauses the previously shown page once scrolling has settled
    private class UpdateOldView extends NoOpPageChangeListener {

        /**
         * Starts at 0 to match the pager's first page before any selection event.
         */
        private int lastPosition = 0;
        /**
         * -1 means nothing is waiting to be paused. Example: moving from page 0 to page 2 sets
         * positionToPause to 0 and lastPosition to 2, and at idle the view tagged 0 is paused.
         */
        private int positionToPause = -1;

        @Override
        public void onPageSelected(int i) {
            positionToPause = lastPosition;
            lastPosition = i;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // The position is boxed to an Integer and matched by equals against the tags set
                // in instantiateItem.
                final View viewToPause = assetImagePager.findViewWithTag(positionToPause);
                if (viewToPause != null) {
                    // Posting runs the pause on the view's message queue after the current scroll
                    // callback has returned.
                    viewToPause.post(new Runnable() {
                        @Override
                        public void run() {
                            mediaViewProvider.onViewPause(viewToPause);
                        }
                    });
                }
                // Cleared so a later idle state without a new selection does not pause the same
                // page again.
                positionToPause = -1;
            }
        }
    }
}
