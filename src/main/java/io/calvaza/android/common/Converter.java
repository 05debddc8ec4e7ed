/*
 * Turns one input into one output, as the cursor converters and convertList use it.
 */
package io.calvaza.android.common;

public interface Converter<I, O> {

    O convert(I input);
}
