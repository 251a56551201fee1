/*
 * Computes a 6 dp corner radius in pixels and a blur flag from the ROM version once, at
 * construction. It also carries a mutable scroll offset and top percent, both starting at 0.
 */
package app.blur;

import app.compat2.DensityUtils;
import app.resources.DeviceUtils2;

public final class BlurDefaults {

    public final float cornerRadius;
    public final boolean supportsBlur;
    public int scrollY;
    public float topPercent;

    public BlurDefaults() {
        DensityUtils.dpToPx(12.0f);
        this.cornerRadius = DensityUtils.dpToPx(6.0f);
        this.supportsBlur = DeviceUtils2.isRomBelow15(DeviceUtils2.getRomVersion());
        this.topPercent = 0.0f;
    }
}
