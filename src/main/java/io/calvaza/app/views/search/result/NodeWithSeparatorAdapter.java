/*
 * Turns a list of Node items into RecyclerView rows: each node's type becomes the view type, the
 * view factory builds a matching view, and binding hands the node to that view. Non-separator rows
 * are wrapped in a foreground frame with bottom padding, so the holder keeps both the outer root
 * and the inner content view.
 */
package io.calvaza.app.views.search.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.utils.AnimUtils;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.R;
import io.calvaza.app.views.ItemListAdapter;
import io.calvaza.app.views.ViewFactory;
import io.calvaza.app.views.search.bean.Node;

public class NodeWithSeparatorAdapter extends ItemListAdapter<NodeWithSeparatorAdapter.SearchResultViewHolder, Node> {

    private ViewFactory<Integer> relationTypeViewFactory = new SearchResultViewFactory();

    // Resolve the view type for the given position
    @Override
    public int getItemViewType(int position) {
        Node item = getItemAt(position);
        return item.getType();
    }

    // Create a new view based on view type
    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Inflate the required view
        View view = relationTypeViewFactory.create(context, viewType);
        // Separators are used unwrapped, so the content view is also the holder root.
        if (viewType == Node.TYPE_SEPARATOR) {
            return new SearchResultViewHolder(view, view);
        }
        // Other rows get the bg_button_transparent foreground and 4 dp of bottom padding; the
        // wrapper becomes the holder root while binding still targets the inner view.
        FrameLayout foregroundView = AnimUtils.wrapWithForeground(view, R.drawable.bg_button_transparent);
        foregroundView.setPadding(0, 0, 0, DimensionUtils.dpToPx(4));
        return new SearchResultViewHolder(foregroundView, view);
    }

    // Transfer data from the node to the views
    @Override
    public void onBindViewHolder(SearchResultViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        viewHolder.bind(getItemAt(position));
    }

    static class SearchResultViewHolder extends RecyclerView.ViewHolder {

        private final View view;

        /**
         * root is what RecyclerView lays out and recycles; content is the view that receives the
         * node.
         */
        SearchResultViewHolder(View root, View content) {
            super(root);
            view = content;
        }

        public void bind(Node node) {
            // Content views that do not implement SearchResultView are left unbound.
            if (view instanceof SearchResultView) {
                ((SearchResultView)view).bind(node);
            }
        }
    }
}
