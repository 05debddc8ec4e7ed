/*
 * Checks that a toast shown while the current activity carries @CalvazaToastCatcher is held back,
 * and that the same call adds its view to a window once a plain activity has started after it.
 */
package io.calvaza.android.toast;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalvazaToastTest {

    @CalvazaToastCatcher
    public static class CatchingActivity extends Activity {
    }

    @Test
    public void toastIsHeldBackOnlyInACatchingActivity() {
        CalvazaToast.initialise(RuntimeEnvironment.getApplication());

        // The test relies on the activity set up last being the current one, so this catching
        // activity decides the first show.
        Robolectric.buildActivity(CatchingActivity.class).setup();
        TextView caught = new TextView(RuntimeEnvironment.getApplication());
        CalvazaToast.calvazaToast().show(caught, 60000);
        shadowOf(Looper.getMainLooper()).idle();
        // A view never added to a window has no parent, so a null parent means the toast was not
        // displayed.
        assertNull(caught.getParent());

        Robolectric.buildActivity(Activity.class).setup();
        TextView shown = new TextView(RuntimeEnvironment.getApplication());
        CalvazaToast.calvazaToast().show(shown, 60000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown.getParent());
    }
}
