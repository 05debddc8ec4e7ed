/*
 * Adapter that creates one SimpleCollectionView per row and binds each row to its
 * ContinuumCollection plus a node id shared by all rows. Each row sits inside a FrameLayout that
 * carries a transparent button foreground. The node id must be set before rows are bound, because
 * a row bound while it is null shows its title but skips the membership lookup.
 */
package io.calvaza.app.views.continuum;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.utils.AnimUtils;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.continuum.ContinuumCollection;
import io.calvaza.app.views.ItemListAdapter;

public class SimpleCollectionsRecyclerAdapter extends ItemListAdapter<SimpleCollectionsRecyclerAdapter.SimpleCollectionViewHolder, ContinuumCollection> {

    /**
     * Shared by every row. Changing it does not rebind rows that are already on screen.
     */
    private String nodeId;

    @NonNull
    @Override
    public SimpleCollectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        SimpleCollectionView collection = new SimpleCollectionView(context);
        // The wrapper, not the collection view, becomes the holder's itemView, so the foreground
        // covers the whole row.
        FrameLayout itemView = AnimUtils.wrapWithForeground(collection, R.drawable.bg_button_transparent);
        // Full width, with the height taken from the content.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new SimpleCollectionViewHolder(itemView, collection);
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleCollectionViewHolder holder, int position) {
        // Lets ItemListAdapter do its own binding before the row's data is filled in.
        super.onBindViewHolder(holder, position);
        holder.collectionItemView.bind(getItemAt(position), nodeId);
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    static class SimpleCollectionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept as a separate reference because itemView is the wrapper, while binding needs the
         * inner view.
         */
        private final SimpleCollectionView collectionItemView;

        SimpleCollectionViewHolder(FrameLayout itemView, SimpleCollectionView collectionItemView) {
            super(itemView);
            this.collectionItemView = collectionItemView;
        }
    }

}
