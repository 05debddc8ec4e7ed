/*
 * Retrofit endpoints for the calendar API: a fixed query for the first 15 entries sorted by date,
 * and per-entry details by identifier.
 */
package io.calvaza.app.providers.calendar.network;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface CalendarService {

  @GET("agendas?rows=15&page=1&sort=date%20asc&canal=13")
  Observable<List<RawCalendarItem>> items();

  @GET("agendas/{id}")
  Observable<RawCalendarDetails> details(@Path("id") String identifier);
}
