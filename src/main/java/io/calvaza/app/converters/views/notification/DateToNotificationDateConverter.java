/*
 * Turns a notification timestamp in milliseconds into a relative-age label, using text templates
 * read from the UI configuration. The age is measured against the time the provider returns. Under
 * two minutes yields the seconds text, under two hours a minutes count, and under a day an hours
 * count. Older items get a calendar date. When the feature is off, or a template is missing, the
 * result is null.
 */
package io.calvaza.app.converters.views.notification;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.ui.CalvazaUiRetriever;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static java.util.concurrent.TimeUnit.HOURS;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;

public class DateToNotificationDateConverter implements Converter<Long, String> {

	private final DateFormat defaultFormat;
	private final String hoursFormat;
	private final String minutesFormat;
	private final String secondsFormat;
	/**
	 * True only when the activation setting equals 1; with the default of 0 every conversion
	 * returns null.
	 */
	private final boolean isEnabled;

	/**
	 * Supplies the current time in milliseconds; being injected lets the age be computed against a
	 * fixed clock.
	 */
	private final Provider<Long> timestampProvider;
	public DateToNotificationDateConverter(Provider<Long> provider,
			CalvazaUiRetriever retriever) {
		timestampProvider = provider;
		Integer notificationTimestampActivation = retriever.getInt(
				"template.mobile2.notification.screen.timestamp.text.activation",
				0);
		isEnabled = notificationTimestampActivation == 1;

		secondsFormat = retriever.getText("template.mobile2.notification.screen.timestamp.text.format.seconds");
		minutesFormat = retriever.getText("template.mobile2.notification.screen.timestamp.text.format.minutes");
		hoursFormat   = retriever.getText("template.mobile2.notification.screen.timestamp.text.format.hours");

		String pattern = retriever
				.getText("template.mobile2.notification.screen.timestamp.text.format.default");
		defaultFormat = prepareDateFormat(pattern);
	}

	/**
	 * Maps the configured placeholders to SimpleDateFormat letters, for example "%d/%m/%y" becomes
	 * "dd/MM/yyyy". A null pattern yields null, which later makes formatDate return null.
	 */
	private DateFormat prepareDateFormat(String pattern) {
		if (pattern != null) {
			String formatPattern = pattern.replace("%d", "dd")
					.replace("%m", "MM").replace("%y", "yyyy");
			return new SimpleDateFormat(formatPattern, Locale.ENGLISH);
		}
		return null;
	}

	@Override
	public String convert(Long sourceDate) {
		if (!isEnabled || sourceDate == null)
			return null;

		long now = timestampProvider.get();
		// A timestamp later than now gives a negative age, which falls into the seconds branch.
		long timeSpent = (now - sourceDate);
		// TimeUnit conversion truncates, so 119 minutes gives 119 for the minutes text and 23.9
		// hours gives 23 for the hours text.
		if (timeSpent < minutesMillis(2))
			return secondsFormat;
		else if (timeSpent < hoursMillis(2))
			return format(minutesAmount(timeSpent), minutesFormat);
		else if (timeSpent < hoursMillis(24))
			return format(hoursAmount(timeSpent), hoursFormat);
		else
			return formatDate(sourceDate);
	}

	/**
	 * The template is passed to String.format with the count as its single argument.
	 */
	private String format(long timeSpent, String formatter) {
		if (formatter == null)
			return null;
		else
			return String.format(formatter, timeSpent);
	}

	private long minutesAmount(long timeSpent) {
		return convertsInterval(timeSpent, MINUTES);
	}

	private long hoursAmount(long timeSpent) {
		return convertsInterval(timeSpent, HOURS);
	}

	private long convertsInterval(long time, TimeUnit unit) {
		return unit.convert(time, MILLISECONDS);
	}

	private long hoursMillis(int hours) {
		return MILLISECONDS.convert(hours, TimeUnit.HOURS);
	}

	private long minutesMillis(int minutes) {
		return MILLISECONDS.convert(minutes, TimeUnit.MINUTES);
	}

	private String formatDate(long millisecond) {
		return defaultFormat != null ? defaultFormat
				.format(new Date(millisecond)) : null;
	}
}
