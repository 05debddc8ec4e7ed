/*
 * Reads one named attribute of the element an XMLReader is opening by reaching into the reader's
 * private fields through reflection. It walks from the reader's pending element to that element's
 * attribute holder, then reads its flat String array and its count. It copies keys and values into
 * a map and looks up the configured attribute. A missing field, a wrong type or any other
 * exception gives null instead of being thrown.
 */
package io.calvaza.android.utils.converters.handlers;

import io.calvaza.android.common.Converter;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.XMLReader;

public class XmlReaderToAttributeConverter implements Converter<XMLReader, String> {

    private final String attribute;

    public XmlReaderToAttributeConverter(String attribute) {
        this.attribute = attribute;
    }

    @Override
    public String convert(XMLReader input) {
        if (input == null) {
            return null;
        }

        try {
            final Field element = input.getClass().getDeclaredField("theNewElement");
            element.setAccessible(true);
            final Object theNewElement = element.get(input);
            if (theNewElement == null) {
                return null;
            }

            final Field f = theNewElement.getClass().getDeclaredField("theAtts");
            f.setAccessible(true);
            final Object elementAtts = f.get(theNewElement);

            final Field data = elementAtts.getClass().getDeclaredField("data");
            data.setAccessible(true);
            final String[] attributes = (String[]) data.get(elementAtts);

            final Field count = elementAtts.getClass().getDeclaredField("length");
            count.setAccessible(true);
            final int attributeCount = (int) count.get(elementAtts);

            final Map<String, String> attrs = new HashMap<>();
            for (int i = 0; i < attributeCount; i++) {
                // Each attribute takes five array slots: slot 1 is used as the map key and slot 4
                // as its value. So attribute 2 reads indices 11 and 14.
                final int idx = i * 5;
                final String key = attributes[idx + 1];
                final String value = attributes[idx + 4];
                attrs.put(key, value);
            }
            // When a key repeats, the last value wins. An attribute that is not present returns
            // null.
            return attrs.get(this.attribute);
        } catch (Exception ignored) {
            return null;
        }
    }
}
