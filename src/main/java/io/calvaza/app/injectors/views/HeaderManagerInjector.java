/*
 * Builds one HeaderManager per screen. Each is made from a UiHeaderConfiguration whose builder is
 * given template keys for that screen's background colour, background image, left button type and
 * image, and, on some screens, title and subject text and styles. Every factory passes its
 * configuration through headerManager, which only wraps it, so each call returns a new manager.
 * Screens differ in which keys they set. Some fix the left button as MENU or BACK in code rather
 * than reading its type from a key, some turn on overlay, and two take a flag for the notification
 * button.
 */
package io.calvaza.app.injectors.views;

import io.calvaza.app.mvp.configurations.views.HeaderConfiguration;
import io.calvaza.app.ui.header.UiHeaderConfiguration;
import io.calvaza.app.views.drawer.HeaderManager;

public class HeaderManagerInjector {
    /**
     * The left button type is fixed to MENU in code, and only its image comes from a key. No
     * background colour or image key is set, and the header is marked as an overlay.
     */
    public static HeaderManager homeHeaderManager() {
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withLeftButton(HeaderConfiguration.LeftButtonType.MENU, "template.mobile2.home.header.button.left.image")
                .withIsOverlay(true)
                .build());
    }

    /**
     * Both the type and the image of the left button come from template keys, so the template
     * decides which button appears.
     */
    public static HeaderManager browserHeaderManager() {
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundColor("template.mobile2.browser.header.background.color")
                .withBackgroundImage("template.mobile2.browser.header.background.image")
                .withLeftButton("template.mobile2.browser.header.button.left.type",
                        "template.mobile2.browser.header.button.left.image")
                .build());
    }

    /**
     * Same pattern as the browser header, using the gpsCheck.screen key group.
     */
    public static HeaderManager gpsCheckHeaderManager() {
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundColor("template.mobile2.gpsCheck.screen.header.background.color")
                .withBackgroundImage("template.mobile2.gpsCheck.screen.header.background.image")
                .withLeftButton("template.mobile2.gpsCheck.screen.header.button.left.type",
                        "template.mobile2.gpsCheck.screen.header.button.left.image")
                .build());
    }
    /**
     * Same pattern as the browser header, using the game.screen key group.
     */
    public static HeaderManager gameHeaderManager() {
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundColor("template.mobile2.game.screen.header.background.color")
                .withBackgroundImage("template.mobile2.game.screen.header.background.image")
                .withLeftButton("template.mobile2.game.screen.header.button.left.type",
                        "template.mobile2.game.screen.header.button.left.image")
                .build());
    }


    /**
     * One of three screens, with notification and glossary, that set title and subject content
     * keys as well as their text styles.
     */
    public static HeaderManager tourListHeaderManager() {
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundImage("template.mobile2.tours.list.screen.header.background.image")
                .withBackgroundColor("template.mobile2.tours.list.screen.header.background.color")
                .withLeftButton("template.mobile2.tours.list.screen.header.button.left.type",
                        "template.mobile2.tours.list.screen.header.button.left.image")
                .withTitle("template.mobile2.tours.list.screen.header.title.text.content")
                .withTitleTextStyle("template.mobile2.tours.list.screen.header.title.text.style")
                .withSubject("template.mobile2.tours.list.screen.header.subject.text.content")
                .withSubjectTextStyle("template.mobile2.tours.list.screen.header.subject.text.style")
                .build());
    }

    /**
     * The button type is fixed to BACK in code. Its image key names a back image rather than a
     * left-button image.
     */
    public static HeaderManager tourDetailHeaderManager() {
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundImage("template.mobile2.tours.detail.screen.header.background.image")
                .withBackgroundColor("template.mobile2.tours.detail.screen.header.background.color")
                .withLeftButton(HeaderConfiguration.LeftButtonType.BACK, "template.mobile2.tours.detail.screen.header.button.back.image")
                .build());
    }

    /**
     * Uses the NO_OP configuration instead of a builder, for screens that show no header.
     */
    public static HeaderManager noHeaderManager() {
        return headerManager(HeaderConfiguration.NO_OP);
    }

    /**
     * The flag is passed straight to the builder. Only the title and subject text styles are set
     * here, not their content keys.
     */
    public static HeaderManager poiListHeaderManager(boolean showNotificationButton) {
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundImage("template.mobile2.pois.list.screen.header.background.image")
                .withBackgroundColor("template.mobile2.pois.list.screen.header.background.color")
                .withLeftButton("template.mobile2.pois.list.screen.header.button.left.type",
                        "template.mobile2.pois.list.screen.header.button.left.image")
                .withTitleTextStyle("template.mobile2.pois.list.screen.header.title.text.style")
                .withSubjectTextStyle("template.mobile2.pois.list.screen.header.subject.text.style")
                .withNotificationButton(showNotificationButton)
                .build());
    }

    /**
     * Matches the POI list header, but reads keys from the maps.header group, which has no screen
     * segment.
     */
    public static HeaderManager poiMapHeaderManager(boolean showNotificationButton) {
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundColor("template.mobile2.maps.header.background.color")
                .withLeftButton("template.mobile2.maps.header.button.left.type",
                        "template.mobile2.maps.header.button.left.image")
                .withBackgroundImage("template.mobile2.maps.header.background.image")
                .withTitleTextStyle("template.mobile2.maps.header.title.text.style")
                .withSubjectTextStyle("template.mobile2.maps.header.subject.text.style")
                .withNotificationButton(showNotificationButton)
                .build());
    }

    /**
     * Same keys pattern as the POI map header under exploreMap, but never calls
     * withNotificationButton.
     */
    public static HeaderManager exploreMapHeaderManager() {
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundColor("template.mobile2.exploreMap.header.background.color")
                .withLeftButton("template.mobile2.exploreMap.header.button.left.type",
                        "template.mobile2.exploreMap.header.button.left.image")
                .withBackgroundImage("template.mobile2.exploreMap.header.background.image")
                .withTitleTextStyle("template.mobile2.exploreMap.header.title.text.style")
                .withSubjectTextStyle("template.mobile2.exploreMap.header.subject.text.style")
                .build());
    }

    /**
     * The button type is fixed to BACK in code, with its image taken from the detail screen's
     * back-image key.
     */
    public static HeaderManager poiDetailHeaderManager() {
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withLeftButton(HeaderConfiguration.LeftButtonType.BACK, "template.mobile2.pois.detail.screen.header.button.back.image")
                .withBackgroundImage("template.mobile2.pois.detail.screen.header.background.image")
                .withBackgroundColor("template.mobile2.pois.detail.screen.header.background.color")
                .build());
    }

    /**
     * Uses the BACK type with a key naming a close image, and is marked as an overlay like the
     * home header.
     */
    public static HeaderManager mediaHeaderManager() {
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundImage("template.mobile2.medias.screen.header.background.image")
                .withBackgroundColor("template.mobile2.medias.screen.header.background.color")
                .withLeftButton(HeaderConfiguration.LeftButtonType.BACK, "template.mobile2.medias.screen.header.button.close.image")
                .withIsOverlay(true)
                .build());
    }

    /**
     * Sets title and subject content and styles alongside the background and left-button keys.
     */
    public static HeaderManager notificationHeaderManager() {
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundImage("template.mobile2.notification.screen.header.background.image")
                .withBackgroundColor("template.mobile2.notification.screen.header.background.color")
                .withLeftButton("template.mobile2.notification.screen.header.button.left.type",
                        "template.mobile2.notification.screen.header.button.left.image")
                .withTitle("template.mobile2.notification.screen.header.title.text.content")
                .withTitleTextStyle("template.mobile2.notification.screen.header.title.text.style")
                .withSubject("template.mobile2.notification.screen.header.subject.text.content")
                .withSubjectTextStyle("template.mobile2.notification.screen.header.subject.text.style")
                .build());
    }

    /**
     * Reader keys sit directly under reader.header, with no screen segment.
     */
    public static HeaderManager readerHeaderManager() {
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundColor("template.mobile2.reader.header.background.color")
                .withBackgroundImage("template.mobile2.reader.header.background.image")
                .withLeftButton("template.mobile2.reader.header.button.left.type",
                        "template.mobile2.reader.header.button.left.image")
                .build());
    }

    /**
     * Single construction point for every factory in this class, so a change to how managers are
     * created is made here once.
     */
    private static HeaderManager headerManager(HeaderConfiguration configuration) {
        return new HeaderManager(configuration);
    }

    /**
     * Same background and left-button pattern, using the calendar.screen key group.
     */
    public static HeaderManager calendarItemHeaderManager() {
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundColor("template.mobile2.calendar.screen.header.background.color")
                .withBackgroundImage("template.mobile2.calendar.screen.header.background.image")
                .withLeftButton("template.mobile2.calendar.screen.header.button.left.type",
                        "template.mobile2.calendar.screen.header.button.left.image")
                .build());
    }

    /**
     * Same pattern, using the searchByReference.screen key group.
     */
    public static HeaderManager searchByRefHeaderManager() {
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundColor("template.mobile2.searchByReference.screen.header.background.color")
                .withBackgroundImage("template.mobile2.searchByReference.screen.header.background.image")
                .withLeftButton("template.mobile2.searchByReference.screen.header.button.left.type",
                        "template.mobile2.searchByReference.screen.header.button.left.image")

                .build());
    }

    /**
     * Despite the method name, the keys come from the search.screen group.
     */
    public static HeaderManager exploreHeaderManager() {
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundColor("template.mobile2.search.screen.header.background.color")
                .withBackgroundImage("template.mobile2.search.screen.header.background.image")
                .withLeftButton("template.mobile2.search.screen.header.button.left.type",
                        "template.mobile2.search.screen.header.button.left.image")

                .build());
    }

    /**
     * Keys come from the search.result.header group, which has no screen segment.
     */
    public static HeaderManager exploreResultHeaderManager() {
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundColor("template.mobile2.search.result.header.background.color")
                .withBackgroundImage("template.mobile2.search.result.header.background.image")
                .withLeftButton("template.mobile2.search.result.header.button.left.type",
                        "template.mobile2.search.result.header.button.left.image")

                .build());
    }

    /**
     * Always an overlay with colour and image keys. For example, languageHeaderManager(true)
     * produces a header with no left button, while false adds the language left-button keys.
     */
    public static HeaderManager languageHeaderManager(boolean withoutLeftButton) {
        UiHeaderConfiguration.Builder builder = UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withIsOverlay(true)
                .withBackgroundColor("template.mobile2.language.screen.header.background.color")
                .withBackgroundImage("template.mobile2.language.screen.header.background.image");

        // The flag is negated, so the left button is added only when withoutLeftButton is false.
        if (!withoutLeftButton) {
            builder.withLeftButton("template.mobile2.language.screen.header.button.left.type",
                    "template.mobile2.language.screen.header.button.left.image");
        }

        return headerManager(builder.build());
    }

    /**
     * Same background and left-button pattern, using the unavailable.screen key group.
     */
    public static HeaderManager unavailableHeaderManager() {
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundColor("template.mobile2.unavailable.screen.header.background.color")
                .withBackgroundImage("template.mobile2.unavailable.screen.header.background.image")
                .withLeftButton("template.mobile2.unavailable.screen.header.button.left.type",
                        "template.mobile2.unavailable.screen.header.button.left.image")
                .build());
    }

    /**
     * Despite the continuum name, the keys come from the collections.list.screen group.
     */
    public static HeaderManager continuumCollectionsHeaderManager() {
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundColor("template.mobile2.collections.list.screen.header.background.color")
                .withBackgroundImage("template.mobile2.collections.list.screen.header.background.image")
                .withLeftButton("template.mobile2.collections.list.screen.header.button.left.type",
                        "template.mobile2.collections.list.screen.header.button.left.image")

                .build());
    }

    /**
     * Keys come from the collections.pois.list.screen group, separate from the ordinary POI list
     * keys.
     */
    public static HeaderManager continuumPoiListHeaderManager() {
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundColor("template.mobile2.collections.pois.list.screen.header.background.color")
                .withBackgroundImage("template.mobile2.collections.pois.list.screen.header.background.image")
                .withLeftButton("template.mobile2.collections.pois.list.screen.header.button.left.type",
                        "template.mobile2.collections.pois.list.screen.header.button.left.image")

                .build());
    }

    /**
     * Like the tour list header, it sets title and subject content and their styles, under the
     * glossary.screen key group.
     */
    public static HeaderManager glossaryHeaderManager() {
        return headerManager(UiHeaderConfiguration.Builder.uiHeaderConfiguration()
                .withBackgroundImage("template.mobile2.glossary.screen.header.background.image")
                .withBackgroundColor("template.mobile2.glossary.screen.header.background.color")
                .withLeftButton("template.mobile2.glossary.screen.header.button.left.type",
                        "template.mobile2.glossary.screen.header.button.left.image")
                .withTitle("template.mobile2.glossary.screen.header.title.text.content")
                .withTitleTextStyle("template.mobile2.glossary.screen.header.title.text.style")
                .withSubject("template.mobile2.glossary.screen.header.subject.text.content")
                .withSubjectTextStyle("template.mobile2.glossary.screen.header.subject.text.style")
                .build());
    }

}
