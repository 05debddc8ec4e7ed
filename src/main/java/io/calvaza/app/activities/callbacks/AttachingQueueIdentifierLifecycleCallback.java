/*
 * On each activity creation, stamps the activity's intent with the navigation stack identifier
 * current at that moment. It also sends the QUEUE_IDENTIFIER_CHANGED broadcast whenever that
 * identifier differs from the one seen at the previous creation.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.calvaza.app.repository.rulesengine.NavigationStackRepository;
import io.calvaza.app.utils.AndroidDataSerializer;

public class AttachingQueueIdentifierLifecycleCallback extends NoOpActivityLifecycleCallback {

    public static final String ACTION_QUEUE_IDENTIFIER_CHANGED = "io.calvaza.app.action.QUEUE_IDENTIFIER_CHANGED";
    private final Context context;
    private final NavigationStackRepository navigationStackRepository;

    /**
     * Identifier seen at the last creation; comparing against it means a run of activities created
     * in the same stack produces one broadcast, not one per activity.
     */
    private String lastQueueIdentifier = "";

    public AttachingQueueIdentifierLifecycleCallback(
            @NonNull Context context,
            @NonNull NavigationStackRepository navigationStackRepository
    ) {
        this.context = context;
        this.navigationStackRepository = navigationStackRepository;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        String queueIdentifier = navigationStackRepository.currentStackIdentifier();
        AndroidDataSerializer.serializeStackIdentifier(activity.getIntent(), queueIdentifier);

        if (!queueIdentifier.equals(lastQueueIdentifier)) {
            lastQueueIdentifier = queueIdentifier;
            context.sendBroadcast(new Intent(ACTION_QUEUE_IDENTIFIER_CHANGED));
        }
    }

}
