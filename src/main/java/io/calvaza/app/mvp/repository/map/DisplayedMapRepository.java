package io.calvaza.app.mvp.repository.map;

/**
 * The floor of the map on screen.
 */
public interface DisplayedMapRepository {

    void saveDisplayedFloor(int floor);

    boolean isFloorDisplayed(int floor);
}
