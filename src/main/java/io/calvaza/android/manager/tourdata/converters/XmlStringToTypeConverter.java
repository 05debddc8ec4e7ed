/*
 * Deserializes an XML string into an instance of a fixed class, using a new Simple XML Persister
 * for each call.
 */
package io.calvaza.android.manager.tourdata.converters;

import io.calvaza.android.common.Converter;

import org.simpleframework.xml.core.Persister;

/**
 * Parses an XML document into the given Simple XML type.
 */
public class XmlStringToTypeConverter<T> implements Converter<String, T> {

    private final Class<T> type;

    public XmlStringToTypeConverter(Class<T> type) {
        this.type = type;
    }

    @Override
    public T convert(String xml) {
        try {
            return new Persister().read(type, xml);
        } catch (Exception e) {
            // Any parse failure becomes an unchecked exception that names the target class, so
            // callers handle no checked exceptions.
            throw new RuntimeException("Cannot parse " + type.getSimpleName(), e);
        }
    }
}
