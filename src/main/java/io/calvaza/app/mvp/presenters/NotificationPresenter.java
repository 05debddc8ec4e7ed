/*
 * Feeds notification items into a notification view. startPresenting streams every item from the
 * repository, and onIncomingNotification adds one item looked up by id. Both paths call
 * addNotification, and errors on either path are ignored.
 */
package io.calvaza.app.mvp.presenters;

import io.calvaza.app.mvp.bean.notification.NotificationItem;
import io.calvaza.app.mvp.repository.NotificationItemRepository;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.NotificationView;

import rx.Subscription;
import rx.functions.Action1;

public class NotificationPresenter {

    private final NotificationView view;
    private final NotificationItemRepository notificationItemRepository;

    /**
     * A no-op until startPresenting replaces it, so stopPresenting can be called first.
     */
    private Subscription subscription = new NoOpSubscription();

    public NotificationPresenter(NotificationView view, NotificationItemRepository notificationItemRepository) {
        this.view = view;
        this.notificationItemRepository = notificationItemRepository;
    }

    public void startPresenting() {
        subscription = notificationItemRepository.allItems()
                .subscribe(new Action1<NotificationItem>() {
                    @Override
                    public void call(NotificationItem notificationItem) {
                        // Each item is added as it is emitted, so the view receives items one at a
                        // time in the repository's order.
                        view.addNotification(notificationItem);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are ignored.
                    }
                });
    }

    public void stopPresenting() {
        subscription.unsubscribe();
    }

    public void onIncomingNotification(long id) {
        // Ids of zero or below cause no lookup; for example, 0 or -1 adds nothing.
        if (id > 0) {
            notificationItemRepository.itemForId(id)
                    .subscribe(new Action1<NotificationItem>() {
                        @Override
                        public void call(NotificationItem notificationItem) {
                            view.addNotification(notificationItem);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors are ignored.
                        }
                    });
        }
    }
}
