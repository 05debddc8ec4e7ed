/*
 * Answers per-tour settings, each looked up by tour id: boolean switches for notifications,
 * assets, accessibility and screens, plus the main and secondary SearchType.
 */
package io.calvaza.android.rulesengine;

import io.calvaza.android.rulesengine.engine.model.SearchType;

public interface JsTourConfiguration {

    boolean hasNotification(String tourId);

    boolean needsAssetsBeforeStart(String tourId);

    boolean hasAccessibility(String tourId);

    boolean hasResetVisitedStateOnTourExit(String tourId);

    boolean expandsDescriptionInReaderScreen(String tourId);

    SearchType mainSearchType(String tourId);

    SearchType secondarySearchType(String tourId);

    boolean hidePoiNavigationFooter(String tourId);

    boolean displayDefaultNotificationsOnMapAndListScreensOnly(String tourId);
}
