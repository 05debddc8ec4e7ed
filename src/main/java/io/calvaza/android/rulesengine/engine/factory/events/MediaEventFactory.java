/*
 * Builds the select-media event. Its "medias" JSON and "index" string are the two keys
 * MediaIntentDecorator later reads back.
 */
package io.calvaza.android.rulesengine.engine.factory.events;

import com.google.gson.Gson;

import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.model.Media;

import java.util.HashMap;
import java.util.List;

public class MediaEventFactory {
	private static final Gson gson = new Gson();


	public static Event selectMediaEvent( List<Media> medias, int index) {
        HashMap<String, String> params = new HashMap<>();
        params.put("medias", gson.toJson(medias));
        // Written whatever its value, but MediaIntentDecorator drops an index of 0 or below, so a
        // first-item index of 0 never becomes an INDEX extra there.
        params.put("index", String.valueOf(index));
        return new Event(EventName.EVENT_SELECT_MEDIA, params);
    }

}
