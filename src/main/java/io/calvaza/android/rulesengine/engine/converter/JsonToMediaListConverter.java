/*
 * Parses a JSON array string into Media objects with Gson, keeping only entries that carry a
 * non-empty asset id.
 */
package io.calvaza.android.rulesengine.engine.converter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.engine.model.Media;

import java.util.ArrayList;

public class JsonToMediaListConverter implements Converter<String,ArrayList<Media>> {

	private final Gson gson = new Gson();

	@Override
	public ArrayList<Media> convert(String data) {
		ArrayList<Media> mediaList = new ArrayList<>();
		// Input failing the isNotEmpty check yields an empty list, never null.
		if(StringUtils.isNotEmpty(data)){
			JsonArray array =  gson.fromJson(data, JsonArray.class);
			for(JsonElement element: array){
				Media media = gson.fromJson(element,Media.class);
				// Entries without an asset id are dropped, so three elements with one missing
				// assetId give two Media.
				if(StringUtils.isNotEmpty(media.getAssetId())){
					mediaList.add(media);
				}
			}
		}

		return mediaList;
	}
}
