/*
 * Holds a 6 dp corner radius in pixels, a blur flag from the ROM version check, and a top percent
 * starting at 0.
 */
package app.blur;

import app.compat2.DensityUtils;
import app.resources.DeviceUtils2;

public final class BlurConfig {

    public final float cornerRadius = DensityUtils.dpToPx(6.0f);
    public final boolean supportsBlur = DeviceUtils2.isRomBelow15(DeviceUtils2.getRomVersion());
    public float topPercent = 0.0f;
}
