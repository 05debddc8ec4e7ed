package io.calvaza.android.rulesengine.android.converters;

import android.os.Bundle;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.converter.JsonToMediaListConverter;

/**
 * The medias of a media screen, as a Bundle holding the list under "medias".
 */
public class JsonToMediaBundleConverter implements Converter<String, Bundle> {

    private final JsonToMediaListConverter jsonToMediaListConverter = new JsonToMediaListConverter();

    @Override
    public Bundle convert(String json) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("medias", jsonToMediaListConverter.convert(json));
        return bundle;
    }
}
