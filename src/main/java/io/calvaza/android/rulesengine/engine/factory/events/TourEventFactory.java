package io.calvaza.android.rulesengine.engine.factory.events;

import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.utils.EventFactoryUtils;

/**
 * Every method sends only the tour pid through EventFactoryUtils.paramWithPid. Changing the param
 * layout means changing that utility.
 */
public class TourEventFactory {

    /**
     * Event to touch a Tour in a TourSet.
     *
     * @return Event
     */
    public static Event selectTourEvent(String pid) {
        return new Event(EventName.EVENT_TOURSET_SELECT_TOUR, EventFactoryUtils.paramWithPid(pid));
    }

    /**
     * Event to start a tour.
     *
     * @return Event
     */
    public static Event startTourEvent(String pid) {
        return new Event(EventName.EVENT_TOUR_START_TOUR, EventFactoryUtils.paramWithPid(pid));
    }

    /**
     * Event to move to the previous tour.
     *
     * @return Event
     */
    public static Event selectPreviousTourEvent(String pid) {
        return new Event(EventName.EVENT_TOUR_PREVIOUS_TOUR, EventFactoryUtils.paramWithPid(pid));
    }

    /**
     * Event to move to the next tour.
     *
     * @return Event
     */
    public static Event selectNextTourEvent(String pid) {
        return new Event(EventName.EVENT_TOUR_NEXT_TOUR, EventFactoryUtils.paramWithPid(pid));
    }

    /**
     * Event to launch the main action of a tour.
     *
     * @return Event
     */
    public static Event launchTourMainActionEvent(String pid) {
        return new Event(EventName.EVENT_TOUR_MAIN_ACTION, EventFactoryUtils.paramWithPid(pid));
    }
    
    /**
     * Uses the context-level tour-exited event name rather than a TOUR_ action name like the
     * methods above.
     */
    public static Event exitTour(String pid){
    	return new Event(EventName.EVENT_CONTEXT_TOUR_EXITED, EventFactoryUtils.paramWithPid(pid));
    }

}
