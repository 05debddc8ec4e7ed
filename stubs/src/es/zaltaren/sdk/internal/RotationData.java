/* Stand-in for the Zaltaren indoor-positioning SDK (not served by any registry): */
package es.zaltaren.sdk.internal;

public class RotationData {

    public final float[] rotationVector;
    public final float[] rotationMatrix;

    public RotationData(float[] rotationVector, float[] rotationMatrix) {
        this.rotationVector = rotationVector;
        this.rotationMatrix = rotationMatrix;
    }
}
