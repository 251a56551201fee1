/*
 * Builds a map from keys 1 to 9 to entries of the owning panel's hints array, using one of four
 * index permutations chosen by type. As a Kotlin Function0 it serves as a lazy initializer in
 * CameraHintPanel, and it reads the hints array only when it is invoked.
 */
package app.hint;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import java.util.HashMap;

public final class PositionHintMap extends Lambda implements Function0 {
    /**
     * Used only for its hints array, which the panel constructor assigns before creating these
     * objects.
     */
    public final CameraHintPanel panel;
    public final int type;

    public PositionHintMap(CameraHintPanel cameraHintPanel, int i) {
        super(0);
        this.type = i;
        this.panel = cameraHintPanel;
    }

    /**
     * Reads hints[0] to hints[8], so a shorter array makes the first build throw
     * ArrayIndexOutOfBoundsException. Taking key k as row r = (k-1)/3 and column c = (k-1)%3, each
     * type is an index formula, and key 5 always maps to hints[4].
     */
    public final HashMap createMap() {
        switch (this.type) {
            // Type 0 is the identity: key k gets hints[k-1].
            case 0: {
                HashMap map = new HashMap();
                map.put(1, this.panel.hints[0]);
                map.put(4, this.panel.hints[3]);
                map.put(7, this.panel.hints[6]);
                map.put(2, this.panel.hints[1]);
                map.put(5, this.panel.hints[4]);
                map.put(8, this.panel.hints[7]);
                map.put(3, this.panel.hints[2]);
                map.put(6, this.panel.hints[5]);
                map.put(9, this.panel.hints[8]);
                return map;
            }
            // Type 1 reverses the order: key k gets hints[9-k], so key 1 gets hints[8] and key 9
            // gets hints[0].
            case 1: {
                HashMap map = new HashMap();
                map.put(1, this.panel.hints[8]);
                map.put(4, this.panel.hints[5]);
                map.put(7, this.panel.hints[2]);
                map.put(2, this.panel.hints[7]);
                map.put(5, this.panel.hints[4]);
                map.put(8, this.panel.hints[1]);
                map.put(3, this.panel.hints[6]);
                map.put(6, this.panel.hints[3]);
                map.put(9, this.panel.hints[0]);
                return map;
            }
            // Type 2 uses hints[3*(2-c)+r]; key 4 has r 1 and c 0, giving index 7.
            case 2: {
                HashMap map = new HashMap();
                map.put(1, this.panel.hints[6]);
                map.put(4, this.panel.hints[7]);
                map.put(7, this.panel.hints[8]);
                map.put(2, this.panel.hints[3]);
                map.put(5, this.panel.hints[4]);
                map.put(8, this.panel.hints[5]);
                map.put(3, this.panel.hints[0]);
                map.put(6, this.panel.hints[1]);
                map.put(9, this.panel.hints[2]);
                return map;
            }
            // Any other type uses hints[3*c+(2-r)]; key 8 has r 2 and c 1, giving index 3.
            // CameraHintPanel passes 3 to reach this case.
            default: {
                HashMap map = new HashMap();
                map.put(1, this.panel.hints[2]);
                map.put(4, this.panel.hints[1]);
                map.put(7, this.panel.hints[0]);
                map.put(2, this.panel.hints[5]);
                map.put(5, this.panel.hints[4]);
                map.put(8, this.panel.hints[3]);
                map.put(3, this.panel.hints[8]);
                map.put(6, this.panel.hints[7]);
                map.put(9, this.panel.hints[6]);
                return map;
            }
        }
    }

    @Override
    public final Object invoke() {
        // All branches call createMap, which switches on type itself.
        switch (this.type) {
            case 0:
                return createMap();
            case 1:
                return createMap();
            case 2:
                return createMap();
            default:
                return createMap();
        }
    }
}
