/*
 * Vertical list with one row per filter descriptor, showing the entry's text and a switch tied to
 * that descriptor. The adapter keeps the list it is given at construction and has no way to change
 * it afterwards.
 */
package io.calvaza.app.views.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.R;
import io.calvaza.app.views.UiSwitchView;

import java.util.Collections;
import java.util.List;

class FiltersRecyclerView extends RecyclerView {
    
    public FiltersRecyclerView(Context context) {
        // Without descriptors the list has no rows.
        this(context, Collections.<FilterDescriptor>emptyList());
    }
    
    public FiltersRecyclerView(Context context, List<FilterDescriptor> descriptors) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new FiltersRecyclerAdapter(descriptors));
        // Padding is 24dp at the top and 8dp at the sides, with 72dp (64dp + 8dp) at the bottom.
        int vertical = DimensionUtils.dpToPx(24);
        int horizontal = DimensionUtils.dpToPx(8);
        setPadding(horizontal, vertical, horizontal, DimensionUtils.dpToPx(64) + horizontal);
        // Rows are drawn inside the padding while scrolling, so the larger bottom padding lets the
        // last row scroll up above the bottom edge.
        setClipToPadding(false);
    }
    
    private class FiltersRecyclerAdapter extends Adapter<FilterViewHolder> {
        
        private final List<FilterDescriptor> filters;
        
        private FiltersRecyclerAdapter(List<FilterDescriptor> filters) {
            this.filters = filters;
        }
        
        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView adds the row itself.
            return new FilterViewHolder(inflater.inflate(R.layout.view_filter_list_item, parent, false));
        }
        
        @Override
        public void onBindViewHolder(FilterViewHolder viewHolder, int position) {
            FilterDescriptor descriptor = filters.get(position);
            // Runs on every bind because holders are reused across positions, so the switch always
            // refers to this position's descriptor.
            viewHolder.switchView.attachDescriptor(descriptor);
            viewHolder.textView.setText(descriptor.getText());
        }
        
        @Override
        public int getItemCount() {
            return filters.size();
        }
    }
    
    private class FilterViewHolder extends ViewHolder {
        
        AppCompatTextView textView;
        UiSwitchView switchView;
        
        FilterViewHolder(View v) {
            super(v);
            textView = v.findViewById(android.R.id.text1);
            switchView = v.findViewById(R.id.ui_switch);
        }
    }
}
