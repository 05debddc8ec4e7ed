/*
 * Copies argument values and engine state into Intent extras under fixed key names. decorWithArgs
 * translates a small set of argument keys into extra names, and each other overridden method
 * writes one extra directly. The remaining IntentDecorator methods are inherited from
 * NoOpIntentDecorator.
 */
package io.calvaza.android.rulesengine.engine.factory.decorators;

import android.content.Intent;

import java.util.Map;

public class DefaultIntentDecorator extends NoOpIntentDecorator {

    @Override
    public void decorWithArgs(Intent intent, Map<String, String> arguments) {
        // A null map adds no extras.
        if (arguments != null) {
            for (final Map.Entry<String, String> entry : arguments.entrySet()) {
                // Entries with a null value are skipped. A null key would throw at equals. Keys
                // other than the five below are ignored.
                if (entry.getValue() != null) {
                    // For example, {"tour_pid": "t1", "url": null, "foo": "x"} adds exactly one
                    // extra: TOUR_ID = "t1".
                    if (entry.getKey().equals("tour_pid")) {
                        intent.putExtra("io.calvaza.android.rulesengine.intent.extra.TOUR_ID", entry.getValue());
                    } else if (entry.getKey().equals("node_pid")) {
                        intent.putExtra("io.calvaza.android.rulesengine.intent.extra.POI_ID", entry.getValue());
                    } else if (entry.getKey().equals("tag")) {
                        intent.putExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_TAG", entry.getValue());
                    } else if (entry.getKey().equals("url")) {
                        intent.putExtra("io.calvaza.android.rulesengine.intent.extra.URL", entry.getValue());
                    } else if (entry.getKey().equals("asset_pid")) {
                        intent.putExtra("io.calvaza.android.rulesengine.intent.extra.ASSET_ID", entry.getValue());
                    }
                }
            }
        }

    }

    @Override
    public void decorWithTourId(Intent intent, String tourId) {
        // Uses the same key as the "tour_pid" argument, so if both decorWithArgs and this method
        // run on one intent, whichever runs last sets the tour id.
        intent.putExtra("io.calvaza.android.rulesengine.intent.extra.TOUR_ID", tourId);
    }

    @Override
    public void shouldReplaceScreen(Intent intent) {
        // Takes no flag and always writes true, so an intent is marked by calling this method and
        // stays unmarked by not calling it.
        intent.putExtra("io.calvaza.android.rulesengine.intent.extra.SHOULD_FINISH_TOP_ACTIVITY", true);
    }

    @Override
    public void decorWithGpsState(Intent intent, boolean gpsState) {
        intent.putExtra("io.calvaza.android.rulesengine.intent.extra.GPS_STATE", gpsState);
    }

    @Override
    public void decorWithBeaconDetectionState(Intent intent, boolean isBeaconDetectionEnabled) {
        intent.putExtra("io.calvaza.android.rulesengine.intent.extra.BEACON_DETECTION_STATE", isBeaconDetectionEnabled);
    }

    @Override
    public void decorWithClearTop(Intent intent, boolean shouldClearTop) {
        intent.putExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_CLEAR_TOP", shouldClearTop);
    }

}
