/*
 * Runs one sync pass on the IntentService worker thread. startContinuumSync sends the intent, and
 * onHandleIntent starts the coordinator only when the decider allows it. Android uses the
 * no-argument constructor, which takes both collaborators from CalvazaContinuum. The two-argument
 * constructor lets them be passed in directly.
 */
package io.calvaza.android.continuum.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import io.calvaza.android.continuum.CalvazaContinuum;
import io.calvaza.android.continuum.deciders.SyncDecider;
import io.calvaza.android.continuum.sync.SyncCoordinator;

public class ContinuumSyncService extends IntentService {
    private final SyncDecider syncDecider;
    private final SyncCoordinator syncCoordinator;

    public static void startContinuumSync(final Context context) {
        context.startService(new Intent(context, ContinuumSyncService.class));
    }

    public ContinuumSyncService() {
        this(CalvazaContinuum.syncDecider(), CalvazaContinuum.syncCoordinator());
    }

    public ContinuumSyncService(final SyncDecider syncDecider, final SyncCoordinator syncCoordinator) {
        // IntentService uses this name for its worker thread.
        super(ContinuumSyncService.class.getName());
        this.syncDecider = syncDecider;
        this.syncCoordinator = syncCoordinator;
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (syncDecider.isSyncAllowed()) {
            syncCoordinator.start();
        }
    }
}
