/*
 * Turns update service callbacks into Android log lines under one tag: start and completion at
 * info level, and errors at error level together with their throwable.
 */
package io.calvaza.app.services.update;

import android.util.Log;

import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;
import io.calvaza.android.manager.tourdata.service.listener.NoOpUpdateServiceListener;

/**
 * Logs update progress under the given tag. Only these three callbacks are overridden, and the
 * tour-set flag is never logged.
 */
public class LoggingUpdateServiceListener extends NoOpUpdateServiceListener {

    private final String tag;

    public LoggingUpdateServiceListener(final String tag) {
        this.tag = tag;
    }

    @Override
    public void onUpdateStarted(AbstractUpdateService updateService, boolean isTourset, String itemId, int missingAssetCount) {
        // Concatenation prints a null item id as the text null rather than failing; the count
        // appears as given, so 3 yields "3 items are missing."
        Log.i(tag, "update started for " + itemId + ". " + missingAssetCount + " items are missing.");
    }

    @Override
    public void onUpdateError(AbstractUpdateService updateService, boolean isTourset, String itemId, Throwable error) {
        // Passing the throwable as the third argument makes Log.e append its stack trace after the
        // message.
        Log.e(tag, "update error for " + itemId + ".", error);
    }

    @Override
    public void onUpdateCompleted(AbstractUpdateService updateService, boolean isTourset, String itemId) {
        Log.i(tag, "update completed for " + itemId + ".");
    }

}
