package io.calvaza.android.manifest.converters;

import com.google.gson.JsonElement;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manifest.models.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns an asset definition's "use" (one string or an array of them) into targets: for example
 * "wztour://tour-1" gives scheme "wztour://" and id "tour-1". An absent use gives an empty list.
 */
public class UseToTargetIdsConverter implements Converter<JsonElement, List<Target>> {

    @Override
    public List<Target> convert(JsonElement use) {
        List<Target> targets = new ArrayList<>();
        if (use == null || use.isJsonNull()) {
            return targets;
        }
        for (JsonElement element : use.isJsonArray() ? use.getAsJsonArray() : Collections.singletonList(use)) {
            String value = element.getAsString();
            int separator = value.indexOf("://");
            String scheme = separator < 0 ? "" : value.substring(0, separator + 3);
            targets.add(Target.Builder.target().withScheme(scheme).withId(value.substring(scheme.length())).build());
        }
        return targets;
    }
}
