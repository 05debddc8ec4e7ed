/* Stand-in for the Zaltaren indoor-positioning SDK (not served by any registry): */
/* the latest rotation read from the device's sensors, null until one is read. */
package es.zaltaren.sdk.internal;

public class RotationSources {

    public static final RotationSources INSTANCE = new RotationSources();

    public volatile RotationData rotationData;
}
