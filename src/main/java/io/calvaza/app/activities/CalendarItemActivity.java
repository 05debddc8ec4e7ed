/*
 * Shows one calendar item that arrives as a serialized CalendarItem extra. onCreate sets the
 * layout, reads the item once and passes its fields to four bind methods. Each bind method looks
 * up its views in that layout and fills them, so the layout must be set before any of them runs.
 */
package io.calvaza.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.calendar.CalendarItem;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.images.UrlImageView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CalendarItemActivity extends BaseActivity {

    /**
     * Callers must put a CalendarItem under this key, because onCreate casts the extra and reads
     * its fields directly.
     */
    public static final String EXTRA_ITEM = "io.calvaza.app.extra.CALENDAR_ITEM";

    /**
     * Dates are rendered with French month names, e.g. "05 mars 2024", in the device's default
     * time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.FRANCE);
    /**
     * The quoted H is a literal letter between hours and minutes, so 14:30 renders as "14H30".
     */
    private final SimpleDateFormat hourFormat = new SimpleDateFormat("HH'H'mm", Locale.FRANCE);

    @NonNull
    @Override
    protected HeaderManager headerManager() {
        return HeaderManagerInjector.calendarItemHeaderManager();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_item);

        // The cast relies on the sender having stored a CalendarItem under EXTRA_ITEM.
        final CalendarItem calendarItem = (CalendarItem) getIntent().getSerializableExtra(EXTRA_ITEM);
        bindDate(calendarItem.getTimestamp(), calendarItem.hasHour());
        bindHeader(calendarItem.getTitle(), calendarItem.getTypes());
        bindDetails(calendarItem.isForChildren(), calendarItem.getPrecisions(), calendarItem.getPrices());
        bindContent(calendarItem.getDescription(), calendarItem.getImageUrl());
    }

    /**
     * The details block, separator included, keeps its layout visibility unless at least one of
     * the three values is present. For example, forChildren=false, precisions="" and prices="5€"
     * shows the separator and the prices only, and hides the children flag. The precisions and
     * prices views are only ever made visible here, so an empty value leaves that view in its
     * layout state.
     */
    private void bindDetails(boolean forChildren, String precisions, String prices) {
        if (forChildren || StringUtils.isNotEmpty(precisions) || StringUtils.isNotEmpty(prices)) {
            findViewById(R.id.details_separator).setVisibility(View.VISIBLE);
            findViewById(R.id.calendar_for_children).setVisibility(forChildren ? View.VISIBLE : View.GONE);
            final AppCompatTextView precisionsView = findViewById(R.id.calendar_precisions);
            final AppCompatTextView pricesView = findViewById(R.id.calendar_prices);
            if (StringUtils.isNotEmpty(precisions)) {
                precisionsView.setVisibility(View.VISIBLE);
                // The HTML is turned into trimmed styled text rather than shown as raw markup.
                precisionsView.setText(HtmlUtils.htmlToTrimmedSpanned(precisions));
            }
            if (StringUtils.isNotEmpty(prices)) {
                pricesView.setVisibility(View.VISIBLE);
                pricesView.setText(HtmlUtils.htmlToTrimmedSpanned(prices));
            }
        }
    }

    private void bindDate(long timestamp, boolean hasHour) {
        final AppCompatTextView dateView = findViewById(R.id.calendar_date);
        final AppCompatTextView hourView = findViewById(R.id.calendar_hour);
        final View hourViewWrapper = findViewById(R.id.calendar_hour_wrapper);
        dateView.setText(dateFormat.format(timestamp));
        // The hour is formatted even when it isn't shown; hasHour only toggles the wrapper around
        // it.
        hourView.setText(hourFormat.format(timestamp));
        hourViewWrapper.setVisibility(hasHour ? View.VISIBLE : View.GONE);
    }

    private void bindHeader(String title, String[] types) {
        final AppCompatTextView titleView = findViewById(R.id.calendar_title);
        final AppCompatTextView typesView = findViewById(R.id.calendar_types);
        titleView.setText(title);
        // Types are joined with a comma and a space, so {"Concert", "Jazz"} becomes "Concert,
        // Jazz".
        typesView.setText(TextUtils.join(", ", types));
    }

    private void bindContent(String description, String imageUrl) {
        final AppCompatTextView descriptionView = findViewById(R.id.calendar_description);
        final UrlImageView imageView = findViewById(R.id.calendar_image);
        descriptionView.setText(HtmlUtils.htmlToTrimmedSpanned(description));
        // The image view loads the URL itself; the description next to it is HTML converted to
        // styled text.
        imageView.load(imageUrl);
    }
}
