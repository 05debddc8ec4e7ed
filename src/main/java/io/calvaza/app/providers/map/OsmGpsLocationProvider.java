/*
 * Bridges position updates from the Zaltaren GPS service listener to an osmdroid location
 * consumer. Each update is stored with its floor and passed on only while the repository reports
 * that floor as displayed; otherwise the consumer receives null. startLocationProvider sets the
 * consumer and stopLocationProvider clears it, and updates that arrive with no consumer are stored
 * but not forwarded.
 */
package io.calvaza.app.providers.map;

import android.location.Location;

import io.calvaza.app.mvp.repository.map.DisplayedMapRepository;
import io.calvaza.app.system.zaltaren.ZaltarenGpsServiceListener;

import org.osmdroid.views.overlay.mylocation.IMyLocationConsumer;
import org.osmdroid.views.overlay.mylocation.IMyLocationProvider;

/**
 * See {@link IMyLocationProvider}
 */
public class OsmGpsLocationProvider implements IMyLocationProvider, ZaltarenGpsServiceListener {

  private final DisplayedMapRepository displayedMapRepository;

  private IMyLocationConsumer myLocationConsumer;
  private Location lastKnownLocation;
  private int lastKnownLocationFloor;

  public OsmGpsLocationProvider(DisplayedMapRepository displayedMapRepository) {
    this.displayedMapRepository = displayedMapRepository;
  }

  @Override
  public boolean startLocationProvider(IMyLocationConsumer myLocationConsumer) {
    this.myLocationConsumer = myLocationConsumer;
    return true;
  }

  @Override
  public void stopLocationProvider() {
    this.myLocationConsumer = null;
  }

  @Override
  public Location getLastKnownLocation() {
    // The floor check runs on each call, so a stored fix shows again once its floor is displayed.
    if (displayedMapRepository.isFloorDisplayed(lastKnownLocationFloor)) {
      return lastKnownLocation;
    } else {
      return null;
    }
  }

  /**
   * The floor is kept, but with the location null every call returns null until the next update.
   */
  public void clearLastKnownLocation() {
    this.lastKnownLocation = null;
  }

  @Override
  public void destroy() {
    // nop
  }

  @Override
  public void onLocationChanged(double latitude, double longitude, int floor, float accuracy) {
    // Only latitude, longitude and accuracy are set, so other fields such as time keep their
    // Location defaults.
    Location location = new Location("gps");
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    location.setAccuracy(accuracy);

    this.lastKnownLocation = location;
    this.lastKnownLocationFloor = floor;

    if(myLocationConsumer != null) {
      if (displayedMapRepository.isFloorDisplayed(floor)) {
        myLocationConsumer.onLocationChanged(lastKnownLocation, this);
      } else {
        myLocationConsumer.onLocationChanged(null, this);
      }
    }
  }
}
