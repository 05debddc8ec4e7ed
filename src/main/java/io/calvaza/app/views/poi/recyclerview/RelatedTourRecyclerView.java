/*
 * List of the tours a POI belongs to, built as a title separator followed by one tour node per id.
 * The adapter reports taps to this view, which forwards them to the outside listener. The listener
 * can therefore be replaced at any time without touching the adapter.
 */
package io.calvaza.app.views.poi.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.search.bean.Node;
import io.calvaza.app.views.search.result.NodeWithSeparatorAdapter;

import java.util.ArrayList;
import java.util.List;

public class RelatedTourRecyclerView extends RecyclerView implements OnItemSelectedListener<Node> {

    /**
     * Starts as a no-op so taps before a listener is set are dropped.
     */
    private OnItemSelectedListener<Node> onItemSelectedListener = new OnItemSelectedListener.NoOp<>();
    private final NodeWithSeparatorAdapter adapter = new NodeWithSeparatorAdapter();

    public RelatedTourRecyclerView(Context context) {
        this(context, null);
    }

    public RelatedTourRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelatedTourRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        adapter.setOnItemSelectedListener(this);
        setLayoutManager(new LinearLayoutManager(context));

        setHasFixedSize(true);
        setAdapter(adapter);
    }

    public void setItems(List<String> tourIds) {
        // When isNotEmpty is false nothing is set, so the adapter keeps whatever items it held
        // before.
        if (ListUtils.isNotEmpty(tourIds)) {
            List<Node> searchResultItems = new ArrayList<>();
            // The first node (a separator) is the header, and its node id is the key of the title
            // text. Each tour id then follows as a tour node in input order.
            searchResultItems.add(Node.Builder.searchResultItem().withType(Node.TYPE_SEPARATOR).withNodeId("template.mobile2.pois.detail.screen.association.intour.title").build());
            for (String tourId : tourIds) {
                // Three ids give four nodes, the separator and then three tours. Adapter positions
                // therefore run one ahead of the index in tourIds.
                searchResultItems.add(Node.Builder.searchResultItem().withType(Node.TYPE_TOUR).withNodeId(tourId).build());
            }
            adapter.setItems(searchResultItems);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<Node> onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }


    @Override
    public void onItemSelected(View view, Node node, int position) {
        // The position passed on counts the separator as index 0.
        onItemSelectedListener.onItemSelected(view, node, position);
    }
}
