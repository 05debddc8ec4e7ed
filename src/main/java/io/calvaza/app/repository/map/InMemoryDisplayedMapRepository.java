/*
 * Holds one displayed floor in memory, starting at 0; each save replaces it, and only that exact
 * floor reports as displayed.
 */
package io.calvaza.app.repository.map;

import io.calvaza.app.mvp.repository.map.DisplayedMapRepository;

public class InMemoryDisplayedMapRepository implements DisplayedMapRepository {

    private int savedFloor = 0;

    @Override
    public void saveDisplayedFloor(int floor) {
        savedFloor = floor;
    }

    @Override
    public boolean isFloorDisplayed(final int floor) {
        return savedFloor == floor;
    }

}
