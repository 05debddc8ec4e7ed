package io.calvaza.android.manager.tourdata.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import io.calvaza.android.manager.tourdata.service.updater.ItemUpdater;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Updates the item each start intent names (extras EXTRA_IS_TOURSET and EXTRA_ITEM_ID) with the
 * subclass's ItemUpdater, one request after another on a background thread. The service stops
 * itself once every request has called shouldStop().
 */
public abstract class AbstractUpdateService extends Service {

    public static final String EXTRA_IS_TOURSET = "io.calvaza.android.manager.tourdata.EXTRA_IS_TOURSET";
    public static final String EXTRA_ITEM_ID = "io.calvaza.android.manager.tourdata.EXTRA_ITEM_ID";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int pendingUpdates;

    protected abstract ItemUpdater itemUpdater();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final boolean isTourSet = intent.getBooleanExtra(EXTRA_IS_TOURSET, false);
        final String itemId = intent.getStringExtra(EXTRA_ITEM_ID);
        pendingUpdates++;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                itemUpdater().update(AbstractUpdateService.this, isTourSet, itemId);
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * Called by the updater when its update has ended, from any thread.
     */
    public void shouldStop() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                pendingUpdates = Math.max(0, pendingUpdates - 1);
                if (pendingUpdates == 0) {
                    stopSelf();
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
