/*
 * Handles LOAD_TOURSET actions by fetching the tour list and passing it to the rules script as one
 * TOURS_INIT call. Each such action subscribes to the tours observable again. The fetch runs on
 * the io scheduler, and the script is built and evaluated on the Android main thread. The info
 * argument becomes a JavaScript literal before subscribing and is appended after the tour object.
 * Failures of the observable are only logged, and the script then gets no call for that action.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.rulesengine.JsEngine;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.model.Tour;

import java.util.List;
import java.util.Map;

public class LoadingToursetActionHandler extends NoOpCalvazaActionHandler {

    private static final String TAG = LoadingToursetActionHandler.class.getSimpleName();
    private final JsEngine jsEngine;
    private final Observable<List<Tour>> toursObservable;
    private final Converter<Tour, String> tourToJsonConverter;

    public LoadingToursetActionHandler(JsEngine jsEngine,
                                       Observable<List<Tour>> toursObservable,
                                       Converter<Tour, String> tourToJsonConverter) {
        this.jsEngine = jsEngine;
        this.toursObservable = toursObservable;
        this.tourToJsonConverter = tourToJsonConverter;
    }

    @Override
    public void onActionCalled(ActionName name, Map<String, String> args) {
        if (name == ActionName.LOAD_TOURSET) {
            // The info string passed along with the TOURSET, as a JavaScript string literal, or "null" when absent.
            String info = args == null ? "null" : new Gson().toJson(args.get("info"));
            // Every emission of the observable produces its own TOURS_INIT call with the same
            // info; the Disposable returned by subscribe is not kept.
            toursObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Tour>>() {
                                   @Override
                                   public void accept(List<Tour> tours) throws Throwable {
                                       List<String> jsonTours = ListUtils.convertList(tours, tourToJsonConverter);
                                       boolean isFirst = true;
                                       // Each converted tour string is placed as an entry inside
                                       // braces: three tours give TOURS_INIT({a, b, c}, info); and
                                       // none give TOURS_INIT({}, info);.
                                       StringBuilder tourListString = new StringBuilder("TOURS_INIT({");
                                       for (String jsonTour : jsonTours) {
                                           if (isFirst) {
                                               isFirst = false;
                                           } else {
                                               tourListString.append(", ");
                                           }

                                           tourListString.append(jsonTour);
                                       }

                                       tourListString.append("}, ")
                                               .append(info)
                                               .append(");");

                                       // pass this resultJson to the jsEngine
                                       jsEngine.evaluate(tourListString.toString());
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Throwable {
                                    // An error ends the subscription, so no further emissions are
                                    // received for this action.
                                    Log.e(TAG, "cannot retrieve tours.", throwable);
                                }
                            });
        }
    }
}
