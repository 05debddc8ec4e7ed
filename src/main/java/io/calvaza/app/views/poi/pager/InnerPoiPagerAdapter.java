/*
 * Pager adapter that keeps its own copy of the related POI items and builds one page view per
 * item, chosen by the item's aspect. Each page gets this adapter as its click listener and its
 * position as its tag. onClick maps the tag back to an item and forwards the item and position to
 * the listener.
 */
package io.calvaza.app.views.poi.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import io.calvaza.app.mvp.bean.Aspect;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.views.ViewFactory;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.relations.RelatedPoiView;

import java.util.ArrayList;
import java.util.List;

public class InnerPoiPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private final List<RelatedPoiItem> items = new ArrayList<>();
    private final ViewFactory<Aspect> relationTypeViewFactory = new AspectPagerViewFactory();
    private OnItemSelectedListener<RelatedPoiItem> onItemSelectedListener = new OnItemSelectedListener.NoOp<>();
    private float ratio = 1;
    private int anchor;

    public InnerPoiPagerAdapter() {
    }

    public void setItemRatio(float ratio, int anchor) {
        this.ratio = ratio;
        this.anchor = anchor;
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list do
     * not reach the pager.
     */
    public void setItems(List<RelatedPoiItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and rebuild every page on
        // notifyDataSetChanged. This keeps each page and its position tag in step with the new
        // list, even where positions did not change.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();

        RelatedPoiItem item = items.get(position);
        View viewForType = relationTypeViewFactory.create(context, item.getAspect());

        // Only views that are RelatedPoiView get the item bound. Other views are shown as the
        // factory created them.
        if (viewForType instanceof RelatedPoiView) {
            ((RelatedPoiView) viewForType).bind(item);
        }

        viewForType.setOnClickListener(this);
        // The position tag is how onClick finds the item. It stays valid because pages are rebuilt
        // whenever the items change.
        viewForType.setTag(position);

        container.addView(viewForType);

        return viewForType;
    }


    void setOnItemSelectedListener(OnItemSelectedListener<RelatedPoiItem> onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void onClick(View view) {
        // Views without an Integer tag are ignored.
        if (view.getTag() instanceof Integer) {
            Integer pos = (Integer) view.getTag();
            RelatedPoiItem item = items.get(pos);
            if (item != null) {
                onItemSelectedListener.onItemSelected(view, item, pos);
            }
        }
    }


    /**
     * Returns the adapter's live list, not a copy. The outer pager indexes it by page position.
     */
    public List<RelatedPoiItem> getItems() {
        return items;
    }
}
