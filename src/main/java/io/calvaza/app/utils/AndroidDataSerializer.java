/*
 * Reads and writes the extras that carry navigation data between screens: tour, POI, asset,
 * collection, notification, media and display flags. Each value lives under a fixed key. Every
 * serialize method pairs with a reader that uses the same key, so a value written by one is found
 * by the other. The write methods return the intent or bundle they were given, so calls can be
 * chained. Most readers fall back to null, false, 0 or -1 when an extra is absent.
 */
package io.calvaza.app.utils;

import android.content.Intent;
import android.os.Bundle;

import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;
import io.calvaza.app.constants.JsScreenName;

import java.util.List;

public class AndroidDataSerializer {

    private static final String EXTRA_COLLECTION_ID = "io.calvaza.app.extra.COLLECTION_ID";
    private static final String EXTRA_HIDE_EXPLORE_BUTTON = "io.calvaza.app.intent.extra.HIDE_EXPLORE_BUTTON";
    private static final String EXTRA_STACK_IDENTIFIER = "io.calvaza.app.extra.QUEUE_IDENTIFIER";
    private static final String EXTRA_IS_FIRST_SCREEN = "io.calvaza.app.extra.IS_FIRST_SCREEN";

    /**
     * Only static helpers are offered; the private constructor blocks instances.
     */
    private AndroidDataSerializer() {
    }

    public static String tourIdFrom(Intent intent) {
        return intent.getStringExtra("io.calvaza.android.rulesengine.intent.extra.TOUR_ID");
    }

    /**
     * Bundles use the same key as intents, so a tour id written with either serializeTourId
     * overload reads back through the matching tourIdFrom.
     */
    public static String tourIdFrom(Bundle bundle) {
        return bundle.getString("io.calvaza.android.rulesengine.intent.extra.TOUR_ID");
    }

    public static String collectionIdFrom(Intent intent) {
        return intent.getStringExtra(EXTRA_COLLECTION_ID);
    }

    public static boolean isNodeFromCollection(Intent intent) {
        // Checks only that the key exists, so an intent carrying a null collection id still counts
        // as coming from a collection.
        return intent.hasExtra(EXTRA_COLLECTION_ID);
    }

    public static String poiIdFrom(Intent intent)  {
        return intent.getStringExtra("io.calvaza.android.rulesengine.intent.extra.POI_ID");
    }

    public static String poiIdFrom(Bundle bundle)  {
        return bundle.getString("io.calvaza.android.rulesengine.intent.extra.POI_ID");
    }

    public static String assetIdFrom(Intent intent) {
        return intent.getStringExtra("io.calvaza.android.rulesengine.intent.extra.ASSET_ID");
    }

    public static long notificationIdFrom(Intent intent) {
        // A result of -1 signals that no notification id was sent.
        return intent.getLongExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_ID", -1L);
    }

    public static List<Media> mediasFrom(Intent intent) {
        // Expects the intent to hold the nested BUNDLE extra with a serializable medias entry.
        // getBundleExtra returns null when that extra is absent. The raw List is returned as
        // List<Media> without checking its element type.
        return (List) intent.getBundleExtra("io.calvaza.android.rulesengine.intent.extra.BUNDLE").getSerializable("medias");
    }

    public static int indexFrom(Intent intent) {
        // Defaults to the first position, 0, when no index was sent.
        return intent.getIntExtra("io.calvaza.android.rulesengine.intent.extra.INDEX", 0);
    }

    public static String urlFrom(Intent intent) {
        return intent.getStringExtra("io.calvaza.android.rulesengine.intent.extra.URL");
    }

    public static boolean needsGps(Intent intent) {
        return intent.getBooleanExtra("io.calvaza.android.rulesengine.intent.extra.GPS_STATE", false);
    }

    public static Bundle serializeTourId(Bundle b, String tourId) {
        b.putString("io.calvaza.android.rulesengine.intent.extra.TOUR_ID", tourId);
        return b;
    }

    public static Intent serializeCollectionId(Intent intent, String collectionId) {
        return intent.putExtra(EXTRA_COLLECTION_ID, collectionId);
    }

    public static Bundle serializePoiId(Bundle intent, String poiId) {
        intent.putString("io.calvaza.android.rulesengine.intent.extra.POI_ID", poiId);
        return intent;
    }

    public static Intent serializeTourId(Intent i, String tourId) {
        return i.putExtra("io.calvaza.android.rulesengine.intent.extra.TOUR_ID", tourId);
    }

    public static Intent serializePoiId(Intent i, String poiId) {
        return i.putExtra("io.calvaza.android.rulesengine.intent.extra.POI_ID", poiId);
    }

    public static Intent serializeAssetId(Intent i, String assetId) {
        return i.putExtra("io.calvaza.android.rulesengine.intent.extra.ASSET_ID", assetId);
    }

    public static Intent serializeNeedGps(Intent intent, boolean needsGps) {
        return intent.putExtra("io.calvaza.android.rulesengine.intent.extra.GPS_STATE", needsGps);
    }

    public static Intent serializeIndex(Intent i, int index) {
        return i.putExtra("io.calvaza.android.rulesengine.intent.extra.INDEX", index);
    }

    public static boolean shouldFinishTopActivity(Intent intent) {
        return intent.getBooleanExtra("io.calvaza.android.rulesengine.intent.extra.SHOULD_FINISH_TOP_ACTIVITY", false);
    }

    public static boolean shouldClearTop(Intent intent) {
        return intent.getBooleanExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_CLEAR_TOP", false);
    }

    public static NotificationContext notificationContextFrom(Intent intent) {
        // Returns null when the extra is absent; a stored value of another type fails the cast.
        return (NotificationContext) intent.getSerializableExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_CONTEXT");
    }

    public static NotificationParams notificationParamsFrom(Intent intent) {
        return (NotificationParams) intent.getParcelableExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_PARAMS");
    }

    public static Intent serializeTourData(Intent i, Intent toCopy) {
        // Copies the POI id, tour id and GPS flag from toCopy onto i. Values absent from toCopy
        // are written as null or false, replacing whatever i held.
        serializePoiId(i, poiIdFrom(toCopy));
        serializeTourId(i, tourIdFrom(toCopy));
        serializeNeedGps(i, needsGps(toCopy));
        return i;
    }

    public static boolean hideExploreButton(Intent intent) {
        // True when the flag is set or when the intent's action is the explore screen's action, so
        // an intent for the explore screen reports true without the flag. The action is passed as
        // the argument to equals, so a null action yields false.
        return intent.getBooleanExtra(EXTRA_HIDE_EXPLORE_BUTTON, false) || JsScreenName.EXPLORE.androidAction().equals(intent.getAction());
    }

    public static boolean isExploreScreen(Intent intent) {
        return JsScreenName.EXPLORE.androidAction().equals(intent.getAction());
    }

    public static Intent serializeHideExploreButton(Intent intent, boolean hideExploreButton) {
        return intent.putExtra(EXTRA_HIDE_EXPLORE_BUTTON, hideExploreButton);
    }

    public static Intent serializeText(Intent i, CharSequence text) {
        return i.putExtra("io.calvaza.android.rulesengine.intent.extra.TEXT", text);
    }

    public static CharSequence textFrom(Intent i) {
        return i.getCharSequenceExtra("io.calvaza.android.rulesengine.intent.extra.TEXT");
    }

    public static String tagFrom(Intent intent) {
        return intent.getStringExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_TAG");
    }

    public static Intent serializeStackIdentifier(Intent i, String stackIdentifier) {
        return i.putExtra(EXTRA_STACK_IDENTIFIER, stackIdentifier);
    }

    public static String stackIdentifierFrom(Intent i) {
        return i.getStringExtra(EXTRA_STACK_IDENTIFIER);
    }

    public static Intent serializeIsFirstScreen(Intent i) {
        // There is no way to write false here; an absent extra already reads as false.
        return i.putExtra(EXTRA_IS_FIRST_SCREEN, true);
    }

    public static boolean isFirstScreenFrom(Intent i) {
        return i.getBooleanExtra(EXTRA_IS_FIRST_SCREEN, false);
    }

    public static boolean isHomeTileset(Intent i) {
        // Comparing from the literal side means an intent without a name is simply not the home
        // tileset.
        return "home".equals(nameFrom(i));
    }

    public static String nameFrom(Intent i) {
        return i.getStringExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NAME");
    }
}
