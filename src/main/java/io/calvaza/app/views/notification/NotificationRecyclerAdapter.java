/*
 * Adapts a list of notification items to RecyclerView rows. Each item's type enum gives the row
 * view type, and that is mapped back to a holder when rows are created. The nested abstract holder
 * fills in the timestamp and separator colour that every row shares, and subclasses add their own
 * binding on top.
 */
package io.calvaza.app.views.notification;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.ViewUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.mvp.bean.notification.NotificationItem;
import io.calvaza.app.views.ItemListAdapter;
import io.calvaza.app.views.notification.holders.NotificationPoiViewHolder;
import io.calvaza.app.views.textview.UiTextView;

public class NotificationRecyclerAdapter extends ItemListAdapter<NotificationRecyclerAdapter.AbstractNotificationViewHolder,NotificationItem> {

	@Override
	public int getItemViewType(int position) {
		// The view type is the enum ordinal, which onCreateViewHolder turns back into the type
		// with values()[viewType].
		return getItemAt(position).getType().ordinal();
	}

	@Override
	public AbstractNotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		NotificationItem.Type itemType = NotificationItem.Type.values()[viewType];
		// POI is the only type that builds a holder; any other type throws when its row would be
		// created.
		switch (itemType) {
			case POI:
				return NotificationPoiViewHolder.create(parent);
			default:
				throw new IllegalArgumentException("Unsupported view type: " + itemType);
		}
	}

	@Override
	public void onBindViewHolder(AbstractNotificationViewHolder viewHolder, int position) {
		// The base adapter's binding runs before the holder binds the item at the same position.
		super.onBindViewHolder(viewHolder, position);
		viewHolder.bind(getItemAt(position));
	}

	public static abstract class AbstractNotificationViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Each holder keeps its own converter from a Long timestamp to display text.
		 */
		private final Converter<Long, String> dateToNotificationDateConverter = ConverterInjector.dateToNotificationDateConverter();
		private final UiTextView timestamp;

		public AbstractNotificationViewHolder(View itemView) {
			super(itemView);
			timestamp = itemView.findViewById(R.id.notification_date);
			// The separator colour is applied once, when the holder is built, so rebinding a
			// recycled holder does not repeat it.
			CalvazaUi.calvazaUiApplier().setBackgroundColor(
					itemView.findViewById(R.id.notification_separator),
					"template.mobile2.notification.screen.separator.color");
		}

		/**
		 * Subclasses overriding bind must call super.bind to keep the date filled in.
		 */
		public void bind(NotificationItem item) {
			ViewUtils.setTextAndVisibility(timestamp,
					dateToNotificationDateConverter.convert(item.getTimestamp()));
		}
	}
}
