/*
 * Serves as a base RecyclerView adapter that owns its item list, sends row clicks to one
 * OnItemSelectedListener, and shows or hides an empty view. Subclasses bind rows but must call
 * super.onBindViewHolder so each row gets the shared click handler and its position tag. An
 * observer registered at construction checks the list after item range inserts and removals and
 * sets the empty view's visibility.
 */
package io.calvaza.app.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.utils.ViewUtils;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<VH extends RecyclerView.ViewHolder, E> extends RecyclerView.Adapter<VH> implements View.OnClickListener {
    /**
     * getItems returns this live list, so changes made through it send no adapter notifications.
     */
    private final List<E> items = new ArrayList<>();
    /**
     * The NoOp default lets onClick call the listener without a null check.
     */
    private OnItemSelectedListener<E> onItemSelectedListener = new OnItemSelectedListener.NoOp<>();
    private View emptyView;

    public ItemListAdapter() {
        super();
        registerAdapterDataObserver(new DisplayingEmptyViewObserver());
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The position is stored as the tag; the one shared click listener falls back to it when
        // the view has no RecyclerView parent. Subclasses that override this must call super.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<E> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter. The caller must send a notification such as
     * notifyItemInserted(0), which also lets the observer refresh the empty view.
     */
    public void prependItem(E e) {
        items.add(0, e);
    }

    public List<E> getItems() {
        return items;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<E> onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public E getItemAt(int index) {
        return items.get(index);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            // The adapter position from the parent RecyclerView reflects moves since binding. The
            // bound tag is only a fallback. NO_POSITION and null items produce no callback.
            int position = v.getParent() instanceof RecyclerView
                    ? ((RecyclerView) v.getParent()).getChildAdapterPosition(v)
                    : (int) v.getTag();
            E item = position == RecyclerView.NO_POSITION ? null : items.get(position);
            if (item != null) {
                onItemSelectedListener.onItemSelected(v, item, position);
            }
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    private class DisplayingEmptyViewObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateVisibility();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateVisibility();
        }

        /**
         * Runs only on range inserts and removals, not on other change notifications.
         */
        private void updateVisibility() {
            ViewUtils.setVisibility(
                    emptyView,
                    items.isEmpty() ? View.VISIBLE : View.GONE
            );
        }
    }
}
