package io.calvaza.app.injectors;

import io.calvaza.app.injectors.network.OkHttpInjector;
import io.calvaza.app.providers.calendar.CalendarProvider;

public class CalendarProviderInjector {

    /**
     * Builds a new CalendarProvider on every call. The base URL ends in a slash, so relative paths
     * resolve under v2.0.
     */
    public static CalendarProvider calendarProvider() {
        return new CalendarProvider("https://api-calendar.example/calendar/api/v2.0/",
                OkHttpInjector.longOkHttpClient(),
                RxInjectors.transformerProvider());
    }

}
