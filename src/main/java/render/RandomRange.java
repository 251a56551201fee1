/*
 * Four independent uniform ranges. nextValues returns a new array with each value in [min, min +
 * range): min 0.2 with range 0.5 gives 0.2 to 0.7.
 */
package render;

public final class RandomRange {
    public float minX, rangeX, minY, rangeY, minZ, rangeZ, minW, rangeW;

    public float[] nextValues() {
        return new float[]{minX + (float) Math.random() * rangeX,
                minY + (float) Math.random() * rangeY,
                minZ + (float) Math.random() * rangeZ,
                minW + (float) Math.random() * rangeW,
        };
    }
}
