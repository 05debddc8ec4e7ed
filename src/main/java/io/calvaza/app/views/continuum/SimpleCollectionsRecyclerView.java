/*
 * A vertical list of collections for one node, capped in height. It creates and owns a
 * SimpleCollectionsRecyclerAdapter and passes items, the node id and the selection listener
 * straight to it.
 */
package io.calvaza.app.views.continuum;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.mvp.bean.continuum.ContinuumCollection;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.List;

public class SimpleCollectionsRecyclerView extends RecyclerView {

    /**
     * 192 dp converted to pixels once, when the class loads.
     */
    private static final int MAX_HEIGHT_IN_PX = DimensionUtils.dpToPx(192);

    protected final SimpleCollectionsRecyclerAdapter adapter;

    public SimpleCollectionsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setLayoutManager(new LinearLayoutManager(context));

        adapter = new SimpleCollectionsRecyclerAdapter();
        setHasFixedSize(true);
        setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The incoming height spec is replaced by AT_MOST 192 dp whatever the parent asks for. The
        // list grows with its rows up to that height and scrolls beyond it.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(MAX_HEIGHT_IN_PX, MeasureSpec.AT_MOST));
    }

    public void setItems(String nodeId, List<ContinuumCollection> items) {
        // The node id is stored before the items, so any binding triggered by setItems already
        // uses the new id.
        adapter.setNodeId(nodeId);
        adapter.setItems(items);
    }

    public List<ContinuumCollection> getItems() {
        return adapter.getItems();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<ContinuumCollection> onItemSelectedListenerVal) {
        adapter.setOnItemSelectedListener(onItemSelectedListenerVal);
    }

}
