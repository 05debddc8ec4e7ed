/*
 * Reads the "medias" and "index" arguments, the two keys MediaEventFactory writes, and turns them
 * into media extras. The JSON list is converted to a Bundle by the converter passed to the
 * constructor.
 */
package io.calvaza.android.rulesengine.engine.factory.decorators;

import android.content.Intent;
import android.os.Bundle;

import io.calvaza.android.common.Converter;

import java.util.Map;

public class MediaIntentDecorator extends NoOpIntentDecorator {
    private final Converter<String, Bundle> jsonToMediaBundleConverter;


    public MediaIntentDecorator(Converter<String, Bundle> jsonToMediaBundleConverter) {
        this.jsonToMediaBundleConverter = jsonToMediaBundleConverter;
    }

    @Override
    public void decorWithArgs(Intent intent, Map<String, String> arguments) {
        if (arguments != null) {
            for (final Map.Entry<String, String> entry : arguments.entrySet()) {
                if (entry.getValue() != null) {
                    if (entry.getKey().equals("medias")) {
                        intent.putExtra("io.calvaza.android.rulesengine.intent.extra.BUNDLE", jsonToMediaBundleConverter.convert(entry.getValue()));
                    } else if (entry.getKey().equals("index")) {
                        int index = tryToParse(entry);
                        // Only positive indexes are stored. "3" gives INDEX 3, while "0" and "-2"
                        // add nothing. "abc" and the overflowing "2147483648" both parse to -1, so
                        // they add nothing either.
                        if (index > 0) intent.putExtra("io.calvaza.android.rulesengine.intent.extra.INDEX", index);

                    }
                }
            }
        }
    }

    /** Returns the entry's value as an int, or -1 if it isn't a number. */
    private int tryToParse(Map.Entry<String, String> entry) {
        try {
            return Integer.parseInt(entry.getValue());
        } catch (NumberFormatException e) {
        }
        return -1;
    }
}
