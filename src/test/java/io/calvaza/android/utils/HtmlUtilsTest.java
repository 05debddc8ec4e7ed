/*
 * Checks that a glossary tag in HTML becomes one clickable GlossarySpan over the tag's text, and
 * that clicking it passes the tag's id to the handler registered with CalvazaUtils.
 */
package io.calvaza.android.utils;

import android.text.Spanned;

import io.calvaza.android.utils.handlers.CalvazaGlossaryTagHandler;
import io.calvaza.android.utils.spans.GlossarySpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HtmlUtilsTest {

    @Test
    public void glossaryTagBecomesASpanWhoseClickSendsTheNodeId() {
        final List<String> clicked = new ArrayList<>();
        // The handler is registered before htmlToSpanned runs, because the conversion is what
        // turns the glossary tag into a span.
        CalvazaUtils.prepareFor(RuntimeEnvironment.getApplication())
                .withTagHandler(new CalvazaGlossaryTagHandler(tag -> clicked.add(tag.getNodeId())))
                .initialise();

        Spanned text = HtmlUtils.htmlToSpanned("<p>A <glossary id=\"n42\">fresco</glossary> and <b>more</b></p>\n");

        GlossarySpan[] spans = text.getSpans(0, text.length(), GlossarySpan.class);
        assertEquals(1, spans.length);
        assertEquals("fresco", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        // The view argument is null; the callback needs only the id the span carries, n42 here.
        spans[0].onClick(null);
        assertEquals(List.of("n42"), clicked);
    }
}
