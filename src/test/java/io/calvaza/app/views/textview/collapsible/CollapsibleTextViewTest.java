/*
 * Checks that a CollapsibleTextView, capped at two lines by appCollapsedLineCount and tied to a
 * ShowMoreButton, measures a new text afresh after the button has expanded an earlier text.
 */
package io.calvaza.app.views.textview.collapsible;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import io.calvaza.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollapsibleTextViewTest {

    /** A description shown in full with "show more", then replaced by a shorter one, takes the shorter one's height. */
    @Test
    public void aTextSetAfterAToggleTakesItsOwnHeight() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CollapsibleTextView text = new CollapsibleTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.appCollapsedLineCount, "2").build());
        ShowMoreButton button = new ShowMoreButton(activity, null);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(text, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        column.addView(button, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        activity.setContentView(column);
        text.attachTo(button);

        text.setText("one");
        shadowOf(Looper.getMainLooper()).idle();
        // One line is under the two-line cap whether the view is collapsed or expanded, so this
        // height is the reference.
        int oneLine = text.getHeight();
        text.setText("one\ntwo\nthree\nfour\nfive");
        shadowOf(Looper.getMainLooper()).idle();
        button.findViewById(R.id.show_more).performClick();
        // idleFor advances the main looper's clock by a second, so work the click posts with a
        // delay of up to a second has run before the text changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        text.setText("one");
        shadowOf(Looper.getMainLooper()).idle();
        // The view must shrink back to the one-line height rather than keep the expanded height of
        // the five-line text.
        assertEquals(oneLine, text.getHeight());
    }
}
