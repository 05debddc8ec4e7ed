/* The README's start command (mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false): starts the
 * stand-in servers on localhost, lets Robolectric create the application the manifest names and launch its launcher
 * activity, follows the screens the app opens by itself (choosing the first language on the language screen, as a
 * visitor would) and prints each screen with its visible texts. Its name matches no test pattern: only run when named. */
package io.calvaza.servers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.calvaza.app.activities.ChooseLanguageActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** The launcher activity of the manifest, created and resumed. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return build(launcher);
    }

    /** The next screen of the app's own that it starts by itself within ten seconds, created and resumed; null if none. */
    public static Activity next() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 500 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : build(intent);
    }

    private static Activity build(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the shown, not transparent, text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && view.getAlpha() > 0 && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The first view of the screen with a String tag, as the language screen tags each language. */
    public static View firstTagged(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View tagged = firstTagged(((ViewGroup) view).getChildAt(i));
            if (tagged != null) {
                return tagged;
            }
        }
        return view.getTag() instanceof String ? view : null;
    }

    private static final PrintStream out = System.out;
    private static final PrintStream err = System.err;

    /** Only the screens are printed: not what the app and its libraries write out, from the application's start on. */
    @BeforeClass
    public static void quiet() {
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        System.setErr(System.out);
    }

    @AfterClass
    public static void loud() {
        System.setOut(out);
        System.setErr(err);
    }

    @Test
    public void start() throws Exception {
        HttpServer content = ContentServer.start(ContentServer.PORT, ContentServer.defaultRoot());
        FavouritesServer favourites = new FavouritesServer(8093);
        KioskUpdateServer kiosk = new KioskUpdateServer(KioskUpdateServer.PORT, 2025111217L, "3.0.0");
        CalendarServer.main(new String[0]); // with its sample events, until the JVM ends
        try {
            for (Activity screen = launch(); screen != null; screen = next()) {
                Thread.sleep(500);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                out.println("== " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
                if (screen instanceof ChooseLanguageActivity) {
                    View language = firstTagged(screen.getWindow().getDecorView());
                    out.println("-> choosing " + language.getTag());
                    language.performClick();
                }
            }
        } finally {
            content.stop(0);
            favourites.stop();
            kiosk.stop();
        }
    }
}
