/*
 * Turns a direction code into a display string that depends on the current preview orientation.
 * The strings come from a string-array resource. Four lazily built maps, one per orientation, each
 * bind the codes 1 to 4 to entries of that array. getDirectionString reads
 * PreviewState.orientation on every call and looks the code up in the matching map.
 */
package app.direction;

import app.util.PreviewState;
import app.text.StringUtils;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DirectionHelper
{
    public final String[] directions = StringUtils.getStringArrayResource(CommonApplication.Companion, R.array.cm_direction, "getStringArray(...)");
    /**
     * Each map is built by a DirectionMapSupplier the first time getValue is called and is then
     * reused. The kind passed in picks the layout; for example, rotation 0 uses kind 3, so code 3
     * gives directions[0].
     */
    public final Lazy rotation0Map = LazyKt.lazy(new DirectionMapSupplier(this, 3));
    public final Lazy rotation90Map = LazyKt.lazy(new DirectionMapSupplier(this, 2));
    public final Lazy rotation180Map = LazyKt.lazy(new DirectionMapSupplier(this, 0));
    public final Lazy rotation270Map = LazyKt.lazy(new DirectionMapSupplier(this, 1));
    public long lastChangeTime;
    public boolean ready;

    public final String getDirectionString(int direction) {
        String result;
        int orientation = PreviewState.orientation;
        // Any orientation other than 90, 180 or 270 falls back to the rotation 0 map, and a code
        // outside 1 to 4 yields null.
        switch (orientation) {
            case 90:
                result = (String)((HashMap)this.rotation90Map.getValue()).get(Integer.valueOf(direction));
                break;
            case 180:
                result = (String)((HashMap)this.rotation180Map.getValue()).get(Integer.valueOf(direction));
                break;
            case 270:
                result = (String)((HashMap)this.rotation270Map.getValue()).get(Integer.valueOf(direction));
                break;
            case 0:
            default:
                result = (String)((HashMap)this.rotation0Map.getValue()).get(Integer.valueOf(direction));
                break;
        }
        return result;
    }
}
