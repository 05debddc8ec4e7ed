/*
 * Robolectric tests of the home screen's calendar pager, fed by a CalendarServer started before
 * the app boots, with bundled data installed and en_GB selected. Each test reaches HomeActivity as
 * the app does: it creates the splash screen and builds whatever activity that starts. One test
 * seeds three events and checks the pages and the details screen a tap opens; the other makes the
 * server fail and waits for the error view.
 */
package io.calvaza.app.views.calendar;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import io.calvaza.app.R;
import io.calvaza.app.activities.CalendarItemActivity;
import io.calvaza.app.activities.HomeActivity;
import io.calvaza.app.activities.SplashActivity;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.servers.CalendarServer;
import io.calvaza.servers.CalendarServer.Event;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalTime;

import androidx.viewpager.widget.ViewPager;

import static io.calvaza.app.Screens.idleUntil;
import static io.calvaza.app.Screens.installBundledData;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's calendar pager against the calendar stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeCalendarTest {

    private CalendarServer calendar;

    /** A visitor who chose English, with the bundled data in place, and the calendar stand-in. */
    @Before
    public void setUp() throws Exception {
        // Started before the app launches, because the app reaches the calendar on this fixed
        // port; binding fails if an earlier test's server still holds the port, which is why
        // tearDown stops it.
        calendar = new CalendarServer(CalendarServer.PORT);
        installBundledData();
        LocaleRepositoryInjector.localeRepository().selectLocale("en_GB");
    }

    @After
    public void tearDown() {
        calendar.stop();
    }

    /** Opens the activity the app starts next, as the app starts it. */
    private static <A extends Activity> A next(Class<A> type) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // peekNextStartedActivity leaves the intent queued for the get below; the wait is needed
        // because the start may come only after background work.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the started intent keeps its extras for the new activity, and setup runs
        // it through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The splash starts the rules engine, which opens home. */
    private static HomeActivity home() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(HomeActivity.class);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheEventsButExhibitionsAndATapOpensTheEventDetails() throws Exception {
        calendar.add(new Event("1", "Modern painting", "", LocalDate.of(2030, 3, 1), null, null,
                new String[]{"Expositions"}, false, null, null));
        calendar.add(new Event("2", "Night concert", "<p>Strings in the great hall</p>", LocalDate.of(2030, 3, 14),
                LocalTime.of(20, 30), null, new String[]{"Concert", "Musique"}, true, null, "<p>12 €</p>"));
        calendar.add(new Event("3", "Clay workshop", "", LocalDate.of(2030, 4, 2), null, null,
                new String[]{"Atelier"}, false, null, null));
        HomeActivity home = home();
        // The ViewPager is taken as the fourth child of the CalendarPager, so a change to that
        // layout's child order breaks this lookup.
        ViewPager pager = (ViewPager) ((CalendarPager) home.findViewById(R.id.calendar_pager)).getChildAt(3);
        // Events load asynchronously; two of the three seeded events are expected, the first being
        // the concert.
        idleUntil(() -> pager.getAdapter().getCount() == 2);
        View first = pager.findViewWithTag(0);
        assertEquals("Night concert", text(first, R.id.calendar_title));
        assertEquals("Concert, Musique", text(first, R.id.calendar_types));
        // For 2030-03-14 the pager shows day and month, 14/03, and it shows 20:30 as 20h30.
        assertEquals("14/03", text(first, R.id.calendar_date));
        assertEquals("20h30", text(first, R.id.calendar_hour));
        // The second page's hour view is hidden rather than gone; only the concert was seeded with
        // a start hour.
        assertEquals(View.INVISIBLE, pager.findViewWithTag(1).findViewById(R.id.calendar_hour).getVisibility());

        first.performClick();
        CalendarItemActivity details = next(CalendarItemActivity.class);
        assertEquals("Night concert", text(details.getWindow().getDecorView(), R.id.calendar_title));
        // This is the same text the server sends for that date in its French day-month-year
        // format, even though en_GB is selected.
        assertEquals("14 mars 2030", text(details.getWindow().getDecorView(), R.id.calendar_date));
        assertEquals("20H30", text(details.getWindow().getDecorView(), R.id.calendar_hour));
        // The server sends the prices as <p>12 €</p>; only the text is expected on screen.
        assertEquals("12 €", text(details.getWindow().getDecorView(), R.id.calendar_prices));
        assertEquals(View.VISIBLE, details.findViewById(R.id.calendar_for_children).getVisibility());
    }

    @Test
    public void showsTheErrorViewWhenTheApiAnswersAnError() throws Exception {
        calendar.failWith(503);
        View error = home().findViewById(R.id.calendar_error_view);
        // The error view counts as shown once its alpha reaches 1.
        idleUntil(() -> error.getAlpha() == 1.f);
    }
}
