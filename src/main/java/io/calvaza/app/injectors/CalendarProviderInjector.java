package io.calvaza.app.injectors;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.injectors.network.OkHttpInjector;
import io.calvaza.app.providers.calendar.CalendarProvider;

public class CalendarProviderInjector {

    /**
     * Builds a new CalendarProvider on every call. The base URL (setting calendar_api_base_url) ends
     * in a slash, so relative paths resolve under v2.0.
     */
    public static CalendarProvider calendarProvider() {
        return new CalendarProvider(ApplicationInjector.applicationContext().getString(R.string.calendar_api_base_url),
                OkHttpInjector.longOkHttpClient(),
                RxInjectors.transformerProvider());
    }

}
