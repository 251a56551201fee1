/*
 * Turns a direction key from 1 to 4 into a label string that depends on the current screen
 * rotation. The constructor loads the direction strings from a resource array. Four lazy values
 * each build a key-to-label map over that array, one per rotation, each with a different ordering.
 * getDirectionLabel reads RotationState.rotation, picks the matching lazy map, which is built only
 * on its first get, and looks the key up.
 */
package app.rotation;

import app.functions.NoArgFunction;

import com.vivo.visionaid.R;
import com.vivo.evmevik.common.CommonApplication;

import app.lazy.LazyValue;

import java.util.HashMap;

import orientation.RotationState;

import reflect.LambdaBase;

public final class DirectionLabels {
    public boolean rotationLocked;
    public long lastRotationTime;
    public final String[] directions;
    public final LazyValue rotation0Labels = new LazyValue(new LabelMapFactory(0));
    public final LazyValue rotation90Labels = new LazyValue(new LabelMapFactory(1));
    public final LazyValue rotation180Labels = new LazyValue(new LabelMapFactory(2));
    public final LazyValue rotation270Labels = new LazyValue(new LabelMapFactory(3));

    /* Builds the direction-key to label map for one screen rotation. */
    public final class LabelMapFactory extends LambdaBase implements NoArgFunction {
        /**
         * Selects the ordering: 0, 1 and 2 give the 0, 90 and 180 degree maps, and any other value
         * falls through to the 270 map.
         */
        final int variant;

        @Override // app.functions.NoArgFunction
        public final Object invoke() {
            switch (this.variant) {
                case 0:
                    HashMap map0 = new HashMap();
                    DirectionLabels owner0 = DirectionLabels.this;
                    map0.put(3, owner0.directions[0]);
                    map0.put(4, owner0.directions[1]);
                    map0.put(1, owner0.directions[2]);
                    map0.put(2, owner0.directions[3]);
                    return map0;
                case 1:
                    HashMap map90 = new HashMap();
                    DirectionLabels owner90 = DirectionLabels.this;
                    // For example, at rotation 90, key 3 returns directions[3] and key 1 returns
                    // directions[0].
                    map90.put(3, owner90.directions[3]);
                    map90.put(4, owner90.directions[2]);
                    map90.put(1, owner90.directions[0]);
                    map90.put(2, owner90.directions[1]);
                    return map90;
                case 2:
                    HashMap map180 = new HashMap();
                    DirectionLabels owner180 = DirectionLabels.this;
                    map180.put(3, owner180.directions[2]);
                    map180.put(4, owner180.directions[0]);
                    map180.put(1, owner180.directions[1]);
                    map180.put(2, owner180.directions[3]);
                    return map180;
                default:
                    HashMap map270 = new HashMap();
                    DirectionLabels owner270 = DirectionLabels.this;
                    map270.put(3, owner270.directions[0]);
                    map270.put(4, owner270.directions[1]);
                    map270.put(1, owner270.directions[3]);
                    map270.put(2, owner270.directions[2]);
                    return map270;
            }
        }

        private LabelMapFactory(int variant) {
            super(0);
            this.variant = variant;
        }
    }

    public DirectionLabels() {
        // The array needs at least four entries, or building any map throws
        // ArrayIndexOutOfBoundsException.
        this.directions = CommonApplication.Companion.getInstance().getResources().getStringArray(R.array.cm_direction);
    }

    public final String getDirectionLabel(int direction) {
        HashMap labels;
        RotationState.Companion companion = RotationState.companion;
        LazyValue lazyValue = this.rotation90Labels;
        int rotation = RotationState.rotation;
        if (rotation == 90) {
            labels = (HashMap) lazyValue.get();
        } else if (rotation == 180) {
            labels = (HashMap) this.rotation180Labels.get();
        } else if (rotation != 270) {
            labels = (HashMap) this.rotation0Labels.get();
        } else {
            labels = (HashMap) this.rotation270Labels.get();
        }
        // Keys outside 1 to 4 are absent from every map, so they return null.
        return (String) labels.get(Integer.valueOf(direction));
    }
}
