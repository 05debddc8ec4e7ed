/*
 * Wraps the current list of nearby beacons in a nearby-beacons-changed event. One shared Gson
 * instance serializes the whole list into a single JSON string under "beacons".
 */
package io.calvaza.android.rulesengine.engine.factory.events;

import com.google.gson.Gson;

import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.model.NearbyBeacon;

import java.util.HashMap;
import java.util.List;

public class BeaconEventFactory {
	private static final Gson gson = new Gson();


	public static Event nearbyBeaconsChangedEvent (List<NearbyBeacon> nearbyBeacons) {
		HashMap<String, String> params = new HashMap<>();
		// A null list serializes to the text "null".
		params.put("beacons", gson.toJson(nearbyBeacons));
		return new Event(EventName.EVENT_NEARBY_BEACONS_CHANGED, params);
	}
}
