package io.calvaza.android.utils.converters.handlers;

import android.text.Editable;

import io.calvaza.android.common.Converter;

/**
 * The last span of the given class in the text (the innermost open mark), or null.
 */
public class EditableToKindConverter<T> implements Converter<Editable, T> {

    private final Class<T> kind;

    public EditableToKindConverter(Class<T> kind) {
        this.kind = kind;
    }

    @Override
    public T convert(Editable input) {
        T[] spans = input.getSpans(0, input.length(), kind);
        return spans.length == 0 ? null : spans[spans.length - 1];
    }
}
