/*
 * Fetches upcoming calendar entries from a REST service through Retrofit with Gson and RxJava, and
 * turns them into CalendarItem values. List items are flattened, entries with an Expositions type
 * are dropped, and the first five left are kept. For each of them a second request fetches
 * details, and the two are merged with the date string parsed. The results are collected into one
 * list and passed through the list transformer supplied at construction.
 */
package io.calvaza.app.providers.calendar;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.bean.calendar.CalendarItem;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.rx.TransformerProvider;
import io.calvaza.app.providers.calendar.network.CalendarService;
import io.calvaza.app.providers.calendar.network.RawCalendarDetails;
import io.calvaza.app.providers.calendar.network.RawCalendarItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.functions.Func1;

/**
 * @see CalendarItem
 */
public class CalendarProvider {

  /**
   * French-locale formats, so month names in the date string are parsed as French words.
   */
  private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.FRANCE);
  private final SimpleDateFormat dateAndHourFormat = new SimpleDateFormat("dd MMMM yyyy " +
      "HH:mm:ss", Locale.FRANCE);

  private final TransformerProvider transformerProvider;
  private final CalendarService service;

  public CalendarProvider(String baseUrl, OkHttpClient client, TransformerProvider
        transformerProvider) {
    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build();

    this.transformerProvider = transformerProvider;
    this.service = retrofit.create(CalendarService.class);
  }

  public Observable<List<CalendarItem>> items() {
    // limit(5) sits before the detail step, so at most five detail requests are made. concatMap
    // keeps entries in source order.
    return service.items()
        .concatMap(FuncInjector.split())
        .filter(new Func1<RawCalendarItem, Boolean>() {
          @Override
          public Boolean call(RawCalendarItem calendarItem) {
            String[] types = calendarItem.getTypes();
            // A null types array keeps the item. Matching ignores case, so "expositions" is
            // dropped as well.
            if (types != null) {
              for (String type : types) {
                if ("Expositions".equalsIgnoreCase(type)) {
                  return false;
                }
              }
            }
            return true;
          }
        })
        .limit(5)
        .concatMap(new Func1<RawCalendarItem, Observable<CalendarItem>>() {
          @Override
          public Observable<CalendarItem> call(final RawCalendarItem rawCalendarItem) {
            // A failed detail request becomes a null detail, so the item is still built, only
            // without children, precision and price data.
            return service.details(rawCalendarItem.getIdentifier())
                .onErrorResumeNext(Observable.just(null))
                .concatMap(new Func1<RawCalendarDetails, Observable<CalendarItem>>() {
                  @Override
                  public Observable<CalendarItem> call(RawCalendarDetails rawCalendarDetails) {
                    CalendarItem.Builder builder = CalendarItem.Builder.calendarItem()
                        .withTitle(rawCalendarItem.getTitle())
                        .withTypes(rawCalendarItem.getTypes())
                        .withDescription(rawCalendarItem.getDescription())
                        .withImageUrl(rawCalendarItem.getImage());
                    if (rawCalendarDetails != null) {
                      builder.withIsForChildren(rawCalendarDetails.isForChildren())
                          .withPrecision(rawCalendarDetails.getPrecisions())
                          .withPrices(rawCalendarDetails.getPrices());
                    }

                    String date = rawCalendarItem.getDate();
                    String hour = rawCalendarItem.getStartHour();
                    try {
                      // Without a start hour only the day is parsed, and withHour(false) marks the
                      // date as day-only. Otherwise date and hour are joined with a space to match
                      // dateAndHourFormat, e.g. the date followed by "14:30:00".
                      if (StringUtils.isEmptyOrNull(hour)) {
                        builder.withDate(dateFormat.parse(date).getTime());
                        builder.withHour(false);
                      } else {
                        builder.withDate(dateAndHourFormat.parse(date + " " + hour).getTime());
                        builder.withHour(true);
                      }
                    } catch (ParseException ex) {
                      // A date that fails to parse errors the whole stream, so toList emits no
                      // list and the subscriber receives the error.
                      return Observable.error(ex);
                    }

                    return Observable.just(builder.build());
                  }
                });
          }
        })
        .toList()
        .compose(transformerProvider.<CalendarItem>getForList(CalendarItem.class));
  }
}
