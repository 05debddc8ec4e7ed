/*
 * Builds a vertical menu from the themed menu entries when it is constructed, and reports which
 * entry was tapped. Each entry is inflated, given its colours, icon, text and style, then wrapped
 * in a clickable frame tagged with its position. The entryLinks list is filled in that same order.
 * On a click the tag selects the link, the listener is told, and the same position is used in the
 * raw JSON entries to find the analytics value that is tracked.
 */
package io.calvaza.app.views.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.MenuEntry;
import io.calvaza.android.utils.AnimUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.StatisticsInjector;
import io.calvaza.app.utils.UiUtils;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class CalvazaMenuView extends LinearLayout implements View.OnClickListener {

	/**
	 * Holds one link per entry, in entry order, so the integer tag on each clickable wrapper
	 * indexes straight into this list.
	 */
	private final List<String> entryLinks = new ArrayList<>();
	/**
	 * Starts as a NoOp listener, so onClick can call it without a null check before any listener
	 * is set.
	 */
	private OnItemSelectedListener<String> onMenuEntrySelected = new OnItemSelectedListener.NoOp<>();
	/**
	 * This colour and the default entry background below are nullable; null means no separator is
	 * drawn, or no default background is applied.
	 */
	private final Integer separatorColor;
	private final Integer entryBackgroundColor;

	public CalvazaMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		separatorColor = CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.menu.screen.separator.color");
		entryBackgroundColor = CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.menu.screen.entry.default.background.color");

		List<MenuEntry> menuEntries = CalvazaUi.calvazaUiRetriever().getMenuEntries("template.mobile2.menu.screen.entries");

		int index = 0;
		for (MenuEntry entry : menuEntries) {
			entryLinks.add(entry.getLink());
			addEntry(entry, index++);
		}
	}

	public void setOnMenuEntrySelected(OnItemSelectedListener<String> onMenuEntrySelected) {
		this.onMenuEntrySelected = onMenuEntrySelected;
	}

	private void addEntry(MenuEntry entry, int index) {
		// The layout is inflated with attachToRoot false because it is wrapped in a foreground
		// frame first, and only that wrapper is added to this layout.
		View entryView = LayoutInflater.from(getContext())
				.inflate(R.layout.view_calvaza_menu_item, this, false);

		//Background
		if (entry.getBackgroundColor() != null) {
			// An entry's own colour wins over the themed default; when both are null, the
			// background from the inflated layout is kept.
			entryView.setBackgroundColor(entry.getBackgroundColor());
		} else if (entryBackgroundColor != null) {
			entryView.setBackgroundColor(entryBackgroundColor);
		}

		//Icon
		String icon = entry.getImageUri();
		UrlImageView image = entryView.findViewById(R.id.menu_entry_icon);
		// A null or empty icon path sets the icon to GONE, so it takes no space and the text moves
		// to the start.
		if (StringUtils.isNotEmpty(icon)) {
			image.dryLoad(UriUtils.pathToFileUri(icon));
		} else {
			image.setVisibility(GONE);
		}

		// Text
		AppCompatTextView text = entryView.findViewById(R.id.menu_entry_text);
		text.setText(entry.getText());
		UiUtils.applyTextStyle(text, entry.getTextStyle());

		// The wrapper, not entryView, receives the tag and the click listener, so onClick receives
		// the wrapper as clickedView.
		FrameLayout clickableEntryView =
				AnimUtils.wrapWithForeground(entryView, R.drawable.bg_button_transparent);
		// The tag is the entry's position in entryLinks, not its child position here, because
		// separators are also children; for example, after a separator the third entry is child 3
		// but has tag 2.
		clickableEntryView.setTag(index);
		clickableEntryView.setOnClickListener(this);
		addView(clickableEntryView);

		if (entry.hasSeparator()) {
			addSeparator();
		}
	}

	private void addSeparator() {
		// Without a themed separator colour, an entry's hasSeparator flag adds nothing; when a
		// colour exists, the line is full width and 1 px tall.
		if (separatorColor != null) {
			View separator = new View(getContext());
			separator.setBackgroundColor(separatorColor);
			separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			addView(separator);
		}
	}

	@Override
	public void onClick(View clickedView) {
		Object tag = clickedView.getTag();
		// Only the entry wrappers carry an Integer tag, so any other view is ignored.
		if (tag instanceof Integer) {
			int index = (int) tag;
			String deepLink = entryLinks.get(index);
			// The listener runs before the analytics lookup. For example, a tap with tag 2 sends
			// entryLinks.get(2) and then reads element 2 of the raw JSON entries array, taking its
			// "analytics.navigation" string.
			onMenuEntrySelected.onItemSelected(clickedView, deepLink, index);
			JsonArray menuEntries = CalvazaUi.jsonMetadata().getRawValue("template.mobile2.menu.screen.entries").getAsJsonArray();
			JsonObject entry = menuEntries.get(index).getAsJsonObject();
			String action = entry.get("analytics.navigation").getAsString();
			StatisticsInjector.analyticsManager().trackNavigationByValue(action);
		}
	}

}
