/*
 * Turns glossary tags met during Html tag handling into clickable GlossarySpans. On the opening
 * tag, it reads the id attribute from the parser and puts a zero-width GlossaryTag marker at the
 * current end of the output. On the closing tag, it gets the marker back through the converter,
 * removes it, and spans the text from the marker to the end. That span is a GlossarySpan holding
 * the marker and the click listener.
 */
package io.calvaza.android.utils.handlers;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.converters.handlers.EditableToKindConverter;
import io.calvaza.android.utils.converters.handlers.XmlReaderToAttributeConverter;
import io.calvaza.android.utils.handlers.tags.GlossaryTag;
import io.calvaza.android.utils.spans.GlossarySpan;
import io.calvaza.android.utils.spans.OnGlossarySpanClickListener;

import org.xml.sax.XMLReader;

public class CalvazaGlossaryTagHandler implements Html.TagHandler {

    private final Converter<XMLReader, String> xmlReaderToIdAttributeConverter;
    private final Converter<Editable, GlossaryTag> editableToGlossaryConverter;
    private final OnGlossarySpanClickListener onGlossarySpanClickListener;

    public CalvazaGlossaryTagHandler(OnGlossarySpanClickListener onGlossarySpanClickListener) {
        // Default wiring: the reader converter extracts the id attribute, and the output converter
        // is built with GlossaryTag.class as its kind.
        this(new XmlReaderToAttributeConverter("id"),
                new EditableToKindConverter(GlossaryTag.class), onGlossarySpanClickListener);
    }

    public CalvazaGlossaryTagHandler(Converter<XMLReader, String> xmlReaderToIGlossaryAttributeConverter,
                                   Converter<Editable, GlossaryTag> editableToGlossaryConverter,
                                   OnGlossarySpanClickListener onGlossarySpanClickListener) {
        this.xmlReaderToIdAttributeConverter = xmlReaderToIGlossaryAttributeConverter;
        this.editableToGlossaryConverter = editableToGlossaryConverter;
        this.onGlossarySpanClickListener = onGlossarySpanClickListener;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // The tag name is matched without regard to case, and all other tags pass through
        // untouched.
        if (tag.equalsIgnoreCase("glossary")) {
            if (opening) {	// opening tag
                int len = output.length();
                String id = xmlReaderToIdAttributeConverter.convert(xmlReader);
                if (id != null) {
                    // The SPAN_MARK_MARK marker keeps its offset while text is appended after it,
                    // so on the closing tag its start still shows where the glossary text began. A
                    // tag with no readable id sets no marker.
                    output.setSpan(GlossaryTag.Builder.glossaryTag()
                                    .withNodeId(id)
                                    .build(), len,
                            len, Spanned.SPAN_MARK_MARK);
                }
            } else {	// closing tag
                final GlossaryTag gTag = editableToGlossaryConverter.convert(output);
                // The marker's start and the output's current length bound the glossary text. For
                // example, a marker at 10 and a length of 18 span offsets 10 to 18.
                int where = output.getSpanStart(gTag);
                int len = output.length();
                output.removeSpan(gTag);
                // An empty element, where the marker offset equals the length, only has its marker
                // removed and gets no span.
                if (where != len) {
                    output.setSpan(new GlossarySpan(this.onGlossarySpanClickListener, gTag), where,
                            len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }
}
