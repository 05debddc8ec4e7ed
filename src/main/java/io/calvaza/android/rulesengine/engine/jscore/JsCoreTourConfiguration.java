/*
 * Reads per-tour settings from the rules script by evaluating a property access on the object
 * returned by its GET_TOUR_CONFIGURATION function. Boolean settings come straight from the engine.
 * The two search-type settings are read as strings and mapped to SearchType values. Every
 * expression is built by configurationProperty, so each property name passed in must match a key
 * of the script's configuration object.
 */
package io.calvaza.android.rulesengine.engine.jscore;

import io.calvaza.android.rulesengine.JsEngine;
import io.calvaza.android.rulesengine.JsTourConfiguration;
import io.calvaza.android.rulesengine.engine.model.SearchType;

public class JsCoreTourConfiguration implements JsTourConfiguration {

    private final JsEngine jsEngine;

    public JsCoreTourConfiguration(JsEngine jsEngine) {
        this.jsEngine = jsEngine;
    }

    @Override
    public boolean hasNotification(String tourId) {
        return jsEngine.evaluateBoolean(configurationProperty(tourId, "hasNotification"));
    }

    @Override
    public boolean needsAssetsBeforeStart(String tourId) {
        return jsEngine.evaluateBoolean(configurationProperty(tourId, "needsAssetsBeforeStart"));
    }

    @Override
    public boolean hasAccessibility(String tourId) {
        // The script key read here is supportAccessibilityMode, not the Java method name.
        return jsEngine.evaluateBoolean(configurationProperty(tourId, "supportAccessibilityMode"));
    }

    @Override
    public boolean hasResetVisitedStateOnTourExit(String tourId) {
        return jsEngine.evaluateBoolean(configurationProperty(tourId, "resetVisitedStateOnTourExit"));
    }

    @Override
    public boolean expandsDescriptionInReaderScreen(String tourId) {
        return jsEngine.evaluateBoolean(configurationProperty(tourId, "expandsDescriptionInReaderScreen"));
    }

    @Override
    public SearchType mainSearchType(String tourId) {
        return searchTypeProperty(tourId, "mainSearchType");
    }

    @Override
    public SearchType secondarySearchType(String tourId) {
        return searchTypeProperty(tourId, "secondarySearchType");
    }

    private String configurationProperty(String tourId, String property) {
        // For tourId t1 and property hasNotification this produces
        // GET_TOUR_CONFIGURATION("t1").hasNotification, evaluated as one expression.
        return String.format("GET_TOUR_CONFIGURATION(\"%s\").%s", tourId, property);
    }

    private SearchType searchTypeProperty(String tourId, String property) {
        // Under JsCoreEngine the string is null when the property is JavaScript null, and
        // SearchType.searchTypeFor receives it unchanged.
        return SearchType.searchTypeFor(jsEngine.evaluateString(configurationProperty(tourId, property)));
    }

    @Override
    public boolean hidePoiNavigationFooter(String tourId) {
        return jsEngine.evaluateBoolean(configurationProperty(tourId, "hidePoiNavigationFooter"));
    }

    @Override
    public boolean displayDefaultNotificationsOnMapAndListScreensOnly(String tourId) {
        return jsEngine.evaluateBoolean(configurationProperty(tourId, "displayDefaultNotificationsOnMapAndListScreensOnly"));
    }

}
