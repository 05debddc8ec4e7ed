/*
 * Binds notification rows that carry a point of interest. The static create method inflates the
 * row layout, and the constructor looks up child views, sets the image URL transformer and reads
 * the themed title format once. Each bind stores the item and fills title, subject and image, and
 * it reattaches the locate and details click events for that point's id.
 */
package io.calvaza.app.views.notification.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.notification.NotificationItem;
import io.calvaza.app.mvp.bean.notification.PoiNotificationItem;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.listeners.SendEventClickListener;
import io.calvaza.app.views.notification.NotificationRecyclerAdapter;
import io.calvaza.app.views.textview.UiTextView;

public class NotificationPoiViewHolder extends NotificationRecyclerAdapter.AbstractNotificationViewHolder {

	private final UiTextView titleView;
	private final UiTextView subjectView;
	private final View locateView;
	private final View detailsView;
	private final UrlImageView imageView;
	/**
	 * The title format is read once per holder; null or empty means titles are shown without
	 * formatting.
	 */
	private final String titleFormat;
	/**
	 * Holds the last bound POI item, replaced on every POI bind.
	 */
	private PoiNotificationItem item;

	public static NotificationRecyclerAdapter.AbstractNotificationViewHolder create(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// The row is inflated with attachToRoot false because RecyclerView attaches holder views
		// itself.
		return new NotificationPoiViewHolder(inflater.inflate(R.layout.view_notification_poi_item, parent, false));
	}

	private NotificationPoiViewHolder(View view) {
		super(view);
		titleView = view.findViewById(R.id.notification_poi_title);
		subjectView = view.findViewById(R.id.notification_poi_subject);
		locateView = view.findViewById(R.id.notification_poi_locate);
		detailsView = view.findViewById(R.id.notification_poi_details);
		imageView = view.findViewById(R.id.notification_poi_image);
		// The transformer is set in the constructor, so it is in place before the first load call
		// in bind.
		imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
		titleFormat = CalvazaUi.calvazaUiRetriever().getText("template.mobile2.notification.screen.poi.title.text.content");
	}

	@Override
	public void bind(NotificationItem item) {
		// The base bind sets the timestamp for every item type; the fields below are updated only
		// for POI items.
		super.bind(item);
		if (item instanceof PoiNotificationItem) {
			this.item = (PoiNotificationItem) item;
			PoiListItem poiListItem = this.item.getPoiListItem();
			CharSequence title = HtmlUtils.htmlToTrimmedSpanned(poiListItem.getTitle());
			// When a format exists, the trimmed HTML title is passed through formatFirstOccurrence
			// with it; otherwise the plain trimmed title is shown.
			if (StringUtils.isNotEmpty(titleFormat)) {
				title = io.calvaza.app.utils.HtmlUtils.formatFirstOccurrence(titleFormat, title);
			}
			titleView.setText(title);
			subjectView.setText(HtmlUtils.htmlToSpanned(poiListItem.getSubject()));
			imageView.load(poiListItem.getImageUrl());
			// Both click events are attached again on each bind, so a recycled holder sends events
			// carrying the id of the point it currently shows.
			SendEventClickListener.sendEventOnClick(locateView, StopEventFactory.locateStopEvent(poiListItem.getId()));
			SendEventClickListener.sendEventOnClick(detailsView, StopEventFactory.selectListStopEvent(poiListItem.getId()));
		}
	}
}
