/*
 * Adds a fixed offset to another RectMeasure's result and clamps it at zero. Nested wrappers are
 * merged at construction, so measuring calls the inner measure once.
 */
package app.graphics;

import android.graphics.RectF;

import java.util.Arrays;

public final class OffsetEdgeTreatment implements RectMeasure {
    public final RectMeasure edge;
    public final float offset;

    public OffsetEdgeTreatment(float offset, RectMeasure edge) {
        // Flatten nested offsets into a single wrapper around the innermost measure
        while (edge instanceof OffsetEdgeTreatment) {
            OffsetEdgeTreatment nested = (OffsetEdgeTreatment) edge;
            edge = nested.edge;
            // Example: an offset of 2 around an offset of 3 around m stores edge m with offset 5.
            offset += nested.offset;
        }
        this.edge = edge;
        this.offset = offset;
    }

    @Override
    public final float measure(RectF rectF) {
        // The clamp applies once to the summed offset. With inner result 1 and offsets -3 then +2,
        // the result is 0, not 2.
        return Math.max(0.0f, this.edge.measure(rectF) + this.offset);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OffsetEdgeTreatment)) {
            return false;
        }
        OffsetEdgeTreatment offsetEdgeTreatment = (OffsetEdgeTreatment) obj;
        // Offsets are compared with ==, so NaN offsets never compare equal.
        return this.edge.equals(offsetEdgeTreatment.edge) && this.offset == offsetEdgeTreatment.offset;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.edge, Float.valueOf(this.offset)});
    }
}
