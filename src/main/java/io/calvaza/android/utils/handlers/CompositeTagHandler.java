/*
 * Because all handlers write into the same Editable, a later handler sees the spans an earlier one
 * added for the same tag.
 */
package io.calvaza.android.utils.handlers;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Hands each tag to every handler, in order.
 */
public class CompositeTagHandler implements Html.TagHandler {

    private final Html.TagHandler[] tagHandlers;

    private CompositeTagHandler(Html.TagHandler... tagHandlers) {
        this.tagHandlers = tagHandlers;
    }

    public static Html.TagHandler compositeTagHandler(Html.TagHandler... tagHandlers) {
        return new CompositeTagHandler(tagHandlers);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // An empty handler list makes this a no-op; a handler that throws stops those after it.
        for (Html.TagHandler tagHandler : tagHandlers) {
            tagHandler.handleTag(opening, tag, output, xmlReader);
        }
    }
}
