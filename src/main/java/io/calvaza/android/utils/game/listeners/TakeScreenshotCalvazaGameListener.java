/*
 * Answers a screenshot request from the game. The request data is parsed into a fractional
 * rectangle, and that region is rendered to a bitmap. The bitmap is passed to a persister and
 * recycled, and the game is then sent EVENT_SCREENSHOT_TAKEN with no data. Until onBridgeAttached
 * is called, that reply goes to the no-op bridge. Only the latest save is tracked, because
 * starting a new one unsubscribes from the one before.
 */
package io.calvaza.android.utils.game.listeners;

import android.graphics.Bitmap;
import android.graphics.RectF;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.game.GameEvent;
import io.calvaza.android.utils.game.CalvazaGameBridge;
import io.calvaza.android.utils.game.CalvazaGameListener;
import io.calvaza.android.utils.persisters.Persister;
import io.calvaza.android.utils.rx.NoOpSubscription;

import rx.Subscription;
import rx.functions.Action1;

public class TakeScreenshotCalvazaGameListener implements CalvazaGameListener {

    private final Converter<String, RectF> rawPositionToPositionConverter;

    private final Converter<RectF, Bitmap> positionToBitmapConverter;

    private final Persister<Bitmap> bitmapPersister;

    private CalvazaGameBridge bridge;

    /**
     * Holds the subscription of the latest save so the next request can drop it. It starts as a
     * no-op, so the first unsubscribe needs no null check.
     */
    private Subscription subscription;

    public TakeScreenshotCalvazaGameListener(Converter<String, RectF> positionConverter,
                                           Converter<RectF, Bitmap> view2BitmapConverter,
                                           Persister<Bitmap> bitmapPersister) {
        bridge = CalvazaGameBridge.NO_OP; // init at no op
        subscription = new NoOpSubscription();
        this.rawPositionToPositionConverter = positionConverter;
        this.positionToBitmapConverter = view2BitmapConverter;
        this.bitmapPersister = bitmapPersister;
    }

    @Override
    public void onBridgeAttached(CalvazaGameBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onEventReceived(GameEvent event, String data) {
        // This listener ignores every other event.
        if (event == GameEvent.EVENT_REQUEST_SCREENSHOT) {
            final RectF position = rawPositionToPositionConverter.convert(data);
            final Bitmap b = this.positionToBitmapConverter.convert(position);
            persists(b);
            b.recycle();
            bridge.sendEvent(GameEvent.EVENT_SCREENSHOT_TAKEN, null);
        }
    }

    private void persists(Bitmap b) {
        // Unsubscribing first means a new request replaces any save still tracked from an earlier
        // one.
        subscription.unsubscribe();
        subscription = bitmapPersister.persists(b)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object ignored) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // A failed save is dropped; the game is still answered.
                    }
                });
    }
}
