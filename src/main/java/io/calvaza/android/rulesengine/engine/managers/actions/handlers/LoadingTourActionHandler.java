/*
 * Handles LOAD_TOUR actions by recording the tour id and sending the tour's POIs to the rules
 * script. It looks up the POIs for the pid argument and converts each one to a text fragment. It
 * then evaluates one POIS_INIT call that carries them together with the optional info argument.
 * Other action names, null args or an empty pid are ignored.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import com.google.gson.Gson;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.JsContextRepository;
import io.calvaza.android.rulesengine.JsEngine;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.model.Poi;

import java.util.List;
import java.util.Map;

public class LoadingTourActionHandler extends NoOpCalvazaActionHandler {

    private final JsEngine jsEngine;
    private final Converter<String, List<Poi>> tourIdToPoiListConverter;
    private final Converter<Poi, String> poiToJsonConverter;
    private final JsContextRepository jsContextRepository;

    public LoadingTourActionHandler(JsEngine jsEngine,
                                    Converter<String, List<Poi>> tourIdToPoiListConverter,
                                    Converter<Poi, String> poiToJsonConverter,
                                    JsContextRepository jsContextRepository) {
        this.jsEngine = jsEngine;
        this.tourIdToPoiListConverter = tourIdToPoiListConverter;
        this.poiToJsonConverter = poiToJsonConverter;
        this.jsContextRepository = jsContextRepository;
    }

    @Override
    public void onActionCalled(ActionName name, Map<String, String> args) {
        if (name == ActionName.LOAD_TOUR && args != null) {
            String tourId = args.get("pid");

            // The id is recorded before the POI lookup, so it stays set even when the lookup
            // yields null and no POIS_INIT call is made.
            if (!StringUtils.isEmptyOrNull(tourId)) {
                // expose the loaded tourId to the JSContext
                jsContextRepository.setLoadedTourId(tourId);

                // create a list of poi
                List<Poi> pois = tourIdToPoiListConverter.convert(tourId);

                // create a jsonString from this list
                if (pois != null) {
                    // The converted POI strings are joined with ", " inside braces, so each must
                    // be a property of a JavaScript object literal. Two POIs give
                    // POIS_INIT({first, second}, info); an empty list gives POIS_INIT({}, info).
                    String jsonString = "POIS_INIT({";
                    List<String> jsonPois = ListUtils.convertList(pois, poiToJsonConverter);

                    boolean isFirst = true;
                    for (String jsonPoi : jsonPois) {
                        if (isFirst) {
                            isFirst = false;
                        } else {
                            jsonString += ", ";
                        }

                        jsonString += jsonPoi;
                    }

                    jsonString += "}, ";
                    // a JavaScript string literal, or null when there is no info
                    jsonString += new Gson().toJson(args.get("info"));

                    // With no info argument, Gson renders null as the bare word null, so the
                    // script ends with }, null);.
                    jsonString += ");";

                    // pass this resultJson to the jsEngine
                    jsEngine.evaluate(jsonString);
                }
            }
        }
    }
}
