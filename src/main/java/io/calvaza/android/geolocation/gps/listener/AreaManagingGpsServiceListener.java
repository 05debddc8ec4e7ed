/*
 * Reports, on each position update, which markers lie within their targeted areas. Each area from
 * the area repository is tested with the comparator; its marker is marked nearby on a hit and
 * undetected on a miss. A miss is skipped when an earlier area in the same pass already had the
 * same marker in range.
 */
package io.calvaza.android.geolocation.gps.listener;

import io.calvaza.android.geolocation.gps.location.Area;
import io.calvaza.android.geolocation.gps.location.LocationComparator;
import io.calvaza.android.geolocation.gps.repository.AreaRepository;
import io.calvaza.android.geolocation.marker.repository.MarkerRepository;

import java.util.ArrayList;
import java.util.List;

public class AreaManagingGpsServiceListener extends NoOpGpsServiceListener {

    private final AreaRepository areaRepository;
    private final LocationComparator locationComparator;
    private final MarkerRepository markerRepository;

    public AreaManagingGpsServiceListener(AreaRepository areaRepository, LocationComparator locationComparator, MarkerRepository markerRepository) {
        super();

        this.areaRepository = areaRepository;
        this.locationComparator = locationComparator;
        this.markerRepository = markerRepository;
    }

    @Override
    public void onLocationChanged(double latitude, double longitude) {
        // Rebuilt on every call, so it only holds markers found in range by areas checked earlier
        // in this pass.
        List<String> markersAlreadyInRange = new ArrayList<>();
        List<Area> targetedAreas = areaRepository.getTargetedAreas();

        for (Area area : targetedAreas) {
            String markerId = area.getMarkerId();

            if (locationComparator.isIn(latitude, longitude, area)) {
                markersAlreadyInRange.add(markerId);

                markerRepository.markAsNearby(markerId);
            } else {
                // Example: areas A then B both carry marker m, and the point is inside A but
                // outside B; m is marked nearby at A and stays so at B.
                if (!markersAlreadyInRange.contains(markerId)) {
                    markerRepository.markAsUndetected(markerId);
                }
            }
        }
    }
}
