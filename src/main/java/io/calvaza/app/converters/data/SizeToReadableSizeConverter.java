/*
 * Formats a byte count as a readable size through Commons IO; a null input fails on unboxing.
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;

import org.apache.commons.io.FileUtils;

public class SizeToReadableSizeConverter implements Converter<Long, String> {
    @Override
    public String convert(Long input) {
        return FileUtils.byteCountToDisplaySize(input);
    }
}
