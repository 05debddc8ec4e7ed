/*
 * Collection helpers that tolerate null: a null collection counts as empty, and converting a null
 * list yields an empty list instead of failing.
 */
package io.calvaza.android.common.utils;

import io.calvaza.android.common.Converter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * A new list holding each item converted, in the same order.
     */
    public static <I, O> List<O> convertList(List<I> input, Converter<I, O> converter) {
        // A new list on every call, so callers can change it without touching the input list.
        List<O> output = new ArrayList<>();
        if (input != null) {
            for (I item : input) {
                output.add(converter.convert(item));
            }
        }
        return output;
    }
}
