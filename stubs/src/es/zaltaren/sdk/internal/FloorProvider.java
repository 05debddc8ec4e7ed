/* Stand-in for the Zaltaren indoor-positioning SDK (not served by any registry): */
package es.zaltaren.sdk.internal;

public interface FloorProvider {
}
