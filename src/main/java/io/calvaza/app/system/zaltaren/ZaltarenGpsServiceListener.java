package io.calvaza.app.system.zaltaren;

/**
 * Receives each indoor fix: position, floor index (-1 when unknown) and accuracy in metres.
 */
public interface ZaltarenGpsServiceListener {

    void onLocationChanged(double latitude, double longitude, int floorId, float accuracyInMeters);
}
