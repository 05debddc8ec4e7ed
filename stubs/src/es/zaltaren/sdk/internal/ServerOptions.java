/* Stand-in for the Zaltaren indoor-positioning SDK (not served by any registry): */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.v1.messages.Messages;

/**
 * Keeps a building and request; its message builder starts empty, using neither.
 */
public class ServerOptions {

    public final Building building;
    public final LocationRequest locationRequest;

    public ServerOptions(Building building, LocationRequest locationRequest) {
        this.building = building;
        this.locationRequest = locationRequest;
    }

    public Messages.ZaltarenMessage.Builder newMessageBuilder() {
        return Messages.ZaltarenMessage.newBuilder();
    }
}
