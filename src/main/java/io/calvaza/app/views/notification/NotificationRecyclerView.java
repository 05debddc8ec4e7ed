/*
 * Sets up a vertical linear list backed by a notification adapter in its constructor. Its public
 * methods forward items, the selection listener and the empty view to that adapter.
 */
package io.calvaza.app.views.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.app.mvp.bean.notification.NotificationItem;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.List;

public class NotificationRecyclerView extends RecyclerView {

	protected final NotificationRecyclerAdapter adapter;

	public NotificationRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new NotificationRecyclerAdapter();
		// Tells RecyclerView that adapter content changes do not change this view's size, so
		// inserts do not ask for a new layout of the view itself.
		setHasFixedSize(true);
		setAdapter(adapter);
	}

	public void prependItem(NotificationItem item) {
		adapter.prependItem(item);
		// After the adapter has the new item at the front, notifying position 0 lets the list
		// animate a single insert rather than rebinding every row.
		adapter.notifyItemInserted(0);
	}

	public List<NotificationItem> getItems() {
		return adapter.getItems();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener<NotificationItem> onItemSelected) {
		adapter.setOnItemSelectedListener(onItemSelected);
	}

	public void setEmptyView(View emptyView) {
		adapter.setEmptyView(emptyView);
	}
}
