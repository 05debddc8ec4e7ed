/*
 * Assembles the native side of the rules engine, the function the scenario's JavaScript calls.
 * Each action is parsed by a JSON-to-string-map converter, and its handling is posted to the main
 * thread. There it reaches a composite of handlers for logging, screen loading, tour and tour-set
 * loading, notifications, throttled vibration, sound and GPS. Screen and notification intents
 * share one shape of decorator chain. Every method here builds new objects per call, but the JS
 * engine is the single one from RulesEngineInjector. The tour set is read from the tour repository
 * only when its observable is subscribed.
 */
package io.calvaza.app.injectors.jsrules;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.rulesengine.JsFunction;
import io.calvaza.android.rulesengine.android.converters.JsonToMediaBundleConverter;
import io.calvaza.android.rulesengine.android.device.AndroidVibrator;
import io.calvaza.android.rulesengine.android.factory.DefaultNotificationIntentFactory;
import io.calvaza.android.rulesengine.android.factory.DefaultScreenIntentFactory;
import io.calvaza.android.rulesengine.android.providers.DefaultSoundPlayerProvider;
import io.calvaza.android.rulesengine.engine.converter.JsonToNotificationParamsConverter;
import io.calvaza.android.rulesengine.engine.converter.JsonToStringMapConverter;
import io.calvaza.android.rulesengine.engine.converter.PoiToJsonConverter;
import io.calvaza.android.rulesengine.engine.converter.ScreenNameToIntentConverter;
import io.calvaza.android.rulesengine.engine.converter.TourToJsonConverter;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.ScreenIntentFactory;
import io.calvaza.android.rulesengine.engine.factory.decorators.CompositeIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.DefaultIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.MediaIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.NotificationIntentDecorator;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionManager;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.CompositeCalvazaActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoadingScreenCalvazaActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoadingTourActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoadingToursetActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoggingCalvazaActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.NotifyingActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.PlayingSoundActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.StartingGpsActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.ThrottlingCalvazaActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.VibratingActionHandler;
import io.calvaza.android.rulesengine.engine.model.Tour;
import io.calvaza.android.rulesengine.engine.predicates.DisplayNotificationPredicate;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.TimerInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.bean.TourListItem;
import io.calvaza.app.rulesengine.ClearingNavigationQueueLoadTourActionHandler;
import io.calvaza.app.rulesengine.CustomLoadingScreenActionHandler;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.concurrent.Callable;

import static io.calvaza.android.utils.injectors.ApplicationInjector.applicationContext;
import static io.calvaza.app.injectors.jsrules.JsComponentInjector.broadcastManager;
import static io.calvaza.app.injectors.jsrules.JsComponentInjector.jsContextRepository;
import static io.calvaza.app.injectors.jsrules.RulesEngineInjector.jsEngine;
import static io.calvaza.app.injectors.system.NavigationQueueRepositoryInjector.navigationQueueRepository;

/**
 * What the scenario's actions do: the handlers behind callNative.
 */
public class ActionHandlerInjector {

    /**
     * Passed to the throttling handler around the vibrator, together with the clock and the
     * main-thread timer; 1000 ms is one second.
     */
    private static final long MIN_MS_BETWEEN_VIBRATIONS = 1000;

    /**
     * A new default factory on each call; screenNameToIntentConverter uses it to turn screen names
     * into intents.
     */
    public static ScreenIntentFactory screenIntentFactory() {
        return new DefaultScreenIntentFactory();
    }

    /**
     * Builds intents from screen names with the factory, a JS context repository over the default
     * preferences, and a fresh decorator chain.
     */
    public static Converter<String, Intent> screenNameToIntentConverter() {
        return new ScreenNameToIntentConverter(screenIntentFactory(), jsContextRepository(), intentDecorator());
    }

    /**
     * The decorators are listed as default, then media (with a media bundle converted from JSON),
     * then notification. Screens, custom loading screens and notifications all call this method,
     * so a change here reaches all of them.
     */
    public static IntentDecorator intentDecorator() {
        return CompositeIntentDecorator.compositeIntentDecorator(new DefaultIntentDecorator(),
                new MediaIntentDecorator(new JsonToMediaBundleConverter()), new NotificationIntentDecorator());
    }

    /**
     * callNative: the actions are handled on the main thread, never on the JS thread they come from.
     */
    public static JsFunction<String, String> actionManager() {
        // The main-thread handler's post is passed as a method reference, so handling runs later
        // on the main looper. Each call builds a new handler composite through actionHandler().
        return new CalvazaActionManager(actionHandler(), new JsonToStringMapConverter(), new Handler(Looper.getMainLooper())::post);
    }

    /**
     * Handlers are given to the composite in this order. Several handlers call
     * jsContextRepository() and navigationQueueRepository(), and each call makes a new repository
     * over the same preferences.
     */
    private static CalvazaActionHandler actionHandler() {
        return CompositeCalvazaActionHandler.compositeCalvazaActionHandler(
                new LoggingCalvazaActionHandler(),
                new LoadingScreenCalvazaActionHandler(broadcastManager(), screenNameToIntentConverter(), intentDecorator(), jsContextRepository()),
                new CustomLoadingScreenActionHandler(applicationContext(), intentDecorator(), navigationQueueRepository()),
                new ClearingNavigationQueueLoadTourActionHandler(navigationQueueRepository()),
                new LoadingTourActionHandler(jsEngine(), ConverterInjector.tourIdToPoiConverter(), new PoiToJsonConverter(), jsContextRepository()),
                new LoadingToursetActionHandler(jsEngine(), toursObservable(), new TourToJsonConverter()),
                new NotifyingActionHandler(JsComponentInjector.notificationRepository(),
                        new DisplayNotificationPredicate(RulesEngineInjector.jsTourConfiguration(), jsContextRepository()),
                        new JsonToNotificationParamsConverter(), jsContextRepository(), TimerInjector.timestampProvider(),
                        new DefaultNotificationIntentFactory(), intentDecorator(), broadcastManager()),
                new ThrottlingCalvazaActionHandler(new VibratingActionHandler(new AndroidVibrator(applicationContext())),
                        TimerInjector.timestampProvider(), TimerInjector.timer(), MIN_MS_BETWEEN_VIBRATIONS),
                new PlayingSoundActionHandler(new DefaultSoundPlayerProvider(applicationContext())),
                new StartingGpsActionHandler(jsContextRepository()));
    }

    /**
     * The tour set, read when the scenario asks for it.
     */
    private static Observable<List<Tour>> toursObservable() {
        // fromCallable defers the read: the tour repository is queried on each subscription, not
        // when the engine is built.
        return Observable.fromCallable(new Callable<List<Tour>>() {
            @Override
            public List<Tour> call() {
                // toBlocking().first() on the RxJava 1 observable waits on the subscribing thread
                // for the first emitted list, and throws if the stream completes with none.
                return ListUtils.convertList(TourRepositoryInjector.tourRepository().observeAllTours().toBlocking().first(),
                        new Converter<TourListItem, Tour>() {
                            @Override
                            public Tour convert(TourListItem tour) {
                                // Only the id (as pid) and the duration (as time) are carried over
                                // from each list item.
                                return Tour.Builder.tour().withPid(tour.getId()).withTime(tour.getDuration()).build();
                            }
                        });
            }
        });
    }
}
