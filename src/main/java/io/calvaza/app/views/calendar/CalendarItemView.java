/*
 * Shows one CalendarItem as a padded row: the constructor inflates the item layout into this view
 * and looks up its four text views, and bind fills them with the date, the hour, the joined type
 * names and the title. InnerCalendarPagerAdapter creates and binds one of these for each page.
 */
package io.calvaza.app.views.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.calendar.CalendarItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarItemView extends RelativeLayout {

    /**
     * Both formats use a fixed English locale and the default time zone: "dd/MM" gives text like
     * 05/03, and "HH'h'mm" gives text like 14h30.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
    private final SimpleDateFormat hourFormat = new SimpleDateFormat("HH'h'mm", Locale.ENGLISH);

    private final AppCompatTextView dateTextView;
    private final AppCompatTextView hourTextView;
    private final AppCompatTextView typesTextView;
    private final AppCompatTextView titleTextView;

    CalendarItemView(Context context) {
        super(context);
        // 8dp of horizontal and 4dp of vertical padding, converted to pixels.
        setPadding(DimensionUtils.dpToPx(8), DimensionUtils.dpToPx(4), DimensionUtils.dpToPx(8), DimensionUtils.dpToPx(4));

        CalvazaUi.calvazaUiApplier().setBackgroundColor(this, "template.mobile2.home.calendar.background.color");

        // Inflating with this view as the root attaches the layout's views directly, so
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.view_calendar_item, this);
        dateTextView = findViewById(R.id.calendar_date);
        hourTextView = findViewById(R.id.calendar_hour);
        typesTextView = findViewById(R.id.calendar_types);
        titleTextView = findViewById(R.id.calendar_title);

    }

    void bind(CalendarItem item) {
        dateTextView.setText(dateFormat.format(new Date(item.getTimestamp())));
        hourTextView.setText(hourFormat.format(new Date(item.getTimestamp())));
        // The hour text is always set, but INVISIBLE still keeps its space, so the layout does not
        // shift for items without an hour.
        hourTextView.setVisibility(item.hasHour() ? View.VISIBLE : View.INVISIBLE);
        // Type names are joined with ", ", so ["Concert", "Expo"] shows as "Concert, Expo".
        typesTextView.setText(TextUtils.join(", ", item.getTypes()));
        titleTextView.setText(item.getTitle());
    }

}
