/*
 * Shows the notification list. The presenter feeds items through addNotification, and each new
 * item goes to the top of the list. An empty-state view is attached to the recycler. While the
 * activity exists, a broadcast receiver listens for the show-notification action and passes the
 * notification id to the presenter. The receiver and the presenter are started in onCreate and
 * released together in onDestroy.
 */
package io.calvaza.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import io.calvaza.android.toast.CalvazaToastCatcher;
import io.calvaza.app.R;
import io.calvaza.app.injectors.repository.NotificationRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.notification.NotificationItem;
import io.calvaza.app.mvp.presenters.NotificationPresenter;
import io.calvaza.app.mvp.views.NotificationView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.notification.NotificationRecyclerView;

@CalvazaToastCatcher
public class NotificationActivity extends BaseActivity implements NotificationView {

    private NotificationRecyclerView notificationsRecyclerView;
    private NotificationPresenter presenter;
    /**
     * onReceive relies on presenter, which is assigned before the receiver is registered, so a
     * delivered broadcast always finds it set.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.onIncomingNotification(AndroidDataSerializer.notificationIdFrom(intent));
        }
    };

    @Override
    protected HeaderManager headerManager() {
        return HeaderManagerInjector.notificationHeaderManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);

        notificationsRecyclerView = ((NotificationRecyclerView) findViewById(R.id.notification_recyclerview));
        notificationsRecyclerView.setEmptyView(findViewById(R.id.notification_emptyview));

        presenter = new NotificationPresenter(this, NotificationRepositoryInjector.notificationItemRepository());
        presenter.startPresenting();

        // The three-argument form with an export flag exists from API 33; RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts sent from within the app. Older versions fall back to the
        // two-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(notificationReceiver, new IntentFilter("io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICATION_DEFAULT"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(notificationReceiver, new IntentFilter("io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICATION_DEFAULT"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver is removed before the presenter stops, so no broadcast reaches a stopped
        // presenter.
        unregisterReceiver(notificationReceiver);
        presenter.stopPresenting();
    }

    @Override
    public void addNotification(NotificationItem item) {
        // Prepending puts the newest notification first.
        notificationsRecyclerView.prependItem(item);
    }
}
