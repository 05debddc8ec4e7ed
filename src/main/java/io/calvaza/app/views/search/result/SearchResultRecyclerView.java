/*
 * Vertical list of search results. setResults flattens a SearchResult into Node rows grouped by
 * kind, each group led by a separator, and hands them to a NodeWithSeparatorAdapter. The view
 * registers itself as the adapter's selection listener and forwards every selection to the
 * listener set from outside.
 */
package io.calvaza.app.views.search.result;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.app.mvp.bean.search.SearchResult;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.search.bean.Node;

import java.util.ArrayList;
import java.util.List;

public class SearchResultRecyclerView extends RecyclerView implements OnItemSelectedListener<Node> {

    /**
     * Starts as a no-op listener, so forwarding works before any listener is set.
     */
    private OnItemSelectedListener<Node> onItemSelectedListener = new OnItemSelectedListener.NoOp<>();
    private final NodeWithSeparatorAdapter adapter;

    public SearchResultRecyclerView(Context context) {
        this(context, null);
    }

    public SearchResultRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchResultRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setHasFixedSize(true);
        adapter = new NodeWithSeparatorAdapter();
        // Adapter selections reach onItemSelected below, which relays them outward.
        adapter.setOnItemSelectedListener(this);
        setAdapter(adapter);
    }

    public void setResults(final SearchResult searchResult) {
        final ArrayList<Node> items = new ArrayList<>();
        // Sections are appended in a fixed order: artworks, tours, artists, services. For example,
        // 2 artwork ids, no tours, 1 artist id and no services give 5 rows: the artwork separator,
        // 2 artworks, the artist separator and 1 artist.
        addSection(items, searchResult.getArtworkIds(), Node.TYPE_ARTWORK, "template.mobile2.search.result.screen.separator.artwork");
        addSection(items, searchResult.getTourIds(), Node.TYPE_TOUR, "template.mobile2.search.result.screen.separator.tour");
        addSection(items, searchResult.getArtistIds(), Node.TYPE_ARTIST, "template.mobile2.search.result.screen.separator.artist");
        addSection(items, searchResult.getServiceIds(), Node.TYPE_SERVICE, "template.mobile2.search.result.screen.separator.service");
        adapter.setItems(items);
    }

    /**
     * An empty id list adds nothing, not even its separator. The list must be non-null because
     * isEmpty is called on it. The separator node's id is the separatorId key, not an item id.
     */
    private void addSection(ArrayList<Node> items, List<String> sectionItems, int type, String separatorId) {
        if (!sectionItems.isEmpty()) {
            items.add(Node.Builder.searchResultItem().withType(Node.TYPE_SEPARATOR).withNodeId(separatorId).build());
            for (String item : sectionItems) {
                items.add(Node.Builder.searchResultItem().withType(type).withNodeId(item).build());
            }
        }
    }

    @Override
    public void onItemSelected(View selectedView, Node relation, int position) {
        onItemSelectedListener.onItemSelected(selectedView, relation, position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<Node> onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
