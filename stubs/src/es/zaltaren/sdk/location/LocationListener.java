/* Stand-in for the Zaltaren indoor-positioning SDK (not served by any registry): */
package es.zaltaren.sdk.location;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);

    void onStatusChanged(LocationStatus status);

    void onError(Error error);
}
