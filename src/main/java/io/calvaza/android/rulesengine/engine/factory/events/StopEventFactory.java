package io.calvaza.android.rulesengine.engine.factory.events;

import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.utils.EventFactoryUtils;

/**
 * Every method wraps one stop or bookmark pid with EventFactoryUtils.paramWithPid. Only the event
 * name differs.
 */
public class StopEventFactory {

    /**
     * Event to touch a stop list item.
     */
    public static Event selectListStopEvent(String pid) {
        return new Event(EventName.EVENT_LIST_SELECT_POI, EventFactoryUtils.paramWithPid(pid));
    }

    /**
     * Event to touch a stop pin on the map.
     */
    public static Event selectMapStopEvent(String pid) {
        return new Event(EventName.EVENT_MAP_SELECT_POI, EventFactoryUtils.paramWithPid(pid));
    }

    /**
     * Event to move to the previous stop.
     */
    public static Event selectPreviousStopEvent(String pid) {
        return new Event(EventName.EVENT_POI_PREVIOUS_POI, EventFactoryUtils.paramWithPid(pid));
    }

    /**
     * Event to move to the next stop.
     */
    public static Event selectNextStopEvent(String pid) {
        return new Event(EventName.EVENT_POI_NEXT_POI, EventFactoryUtils.paramWithPid(pid));
    }

    /**
     * Event to show a stop on the map.
     */
    public static Event locateStopEvent(String pid) {
        return new Event(EventName.EVENT_POI_MAP, EventFactoryUtils.paramWithPid(pid));
    }

    /**
     * Event to launch a stop's Main Action.
     */
    public static Event launchStopMainActionEvent(String pid) {
        return new Event(EventName.EVENT_POI_MAIN_ACTION, EventFactoryUtils.paramWithPid(pid));
    }

    /**
     * Event to touch a bookmark list item.
     */
    public static Event selectListBookmarkEvent(String pid) {
        return new Event(EventName.EVENT_LIST_SELECT_BOOKMARK, EventFactoryUtils.paramWithPid(pid));
    }

    /**
     * Event to touch a bookmark pin on the map.
     */
    public static Event selectMapBookmarkEvent(String pid) {
        return new Event(EventName.EVENT_MAP_SELECT_BOOKMARK, EventFactoryUtils.paramWithPid(pid));
    }

    /**
     * Event to show a bookmark on the map.
     */
    public static Event locateBookmarkEvent(String pid) {
        return new Event(EventName.EVENT_BOOKMARK_MAP, EventFactoryUtils.paramWithPid(pid));
    }



    // NOTIFICATION EVENTS

    public static Event selecPoiNotificationEvent(String pid) {
        // Carries the pid of the stop selected from a notification.
        return new Event(EventName.EVENT_NOTIFICATION_SELECT_POI, EventFactoryUtils.paramWithPid(pid));
    }


}
