/*
 * Leaves every unknown tag unhandled, adding nothing to the output Editable.
 */
package io.calvaza.android.utils.handlers;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public class NoOpTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    }
}
