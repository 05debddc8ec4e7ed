/*
 * Holds the list of targeted areas, which is replaced or cleared as a whole and read back.
 */
package io.calvaza.android.geolocation.gps.repository;

import io.calvaza.android.geolocation.gps.location.Area;

import java.util.List;

public interface AreaRepository {

    void clearTargetedAreas();

    void setTargetedAreas(List<Area> targetedAreas);

    List<Area> getTargetedAreas();
}
