package app.ambientlight;

import android.view.View;

import com.torviria.core.utils.CoreUtils;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.util.function.Consumer;

import app.compat2.AgentUtils;
import render.NodeContainer;

/**
 * Actions that update the vibrancy state of a view or border marker.
 * Handles both activation and clearing of vibrancy/material flags.
 * Implements {@link Consumer} to safely perform operations on the target.
 */
public final class VibrancyFlagAction implements Consumer {
    /**
     * Mode 0 expects a View target; modes 1 and 2 expect a BorderHighLightEffect.
     */
    public final int mode; // 0: clear view vibrancy, 1: activate border, otherwise: clear border

    public VibrancyFlagAction(int mode) {
        this.mode = mode;
    }

    @Override
    public void accept(Object target) {
        switch (mode) {
            case 0:
                // Clear view vibrancy
                View view = (View) target;
                try {
                    // Both calls go through AgentUtils by method name. Any exception from either
                    // is caught and logged, so a failing clear never propagates.
                    AgentUtils.invokeMethod(view, "clearVibrancyEffect");
                    AgentUtils.invokeMethod(view, "clearMaterial");
                    CoreUtils.log("VibrancyUtils",
                            "clearVibrancyEffect success viewId = "
                                    + view.getId()
                                    + "; materialPositionType = 2"
                                    + "; lightType = 1");
                } catch (Exception e) {
                    CoreUtils.logError("VibrancyUtils",
                            "clearVibrancyEffect error = " + e);
                }
                break;

            case 1:
                // Activate border vibrancy flag
                BorderHighLightEffect activeBorder = (BorderHighLightEffect) target;
                int activeFlag = AmbientLightDrawable.DEFAULT_FLAG;
                // This flips the flag only on a transition, so repeated activation does not rerun
                // the post action.
                if (!activeBorder.sizeChangedFlag) {
                    activeBorder.sizeChangedFlag = true;
                    activeBorder.runPostAction();
                }
                break;

            default:
                // Clear border vibrancy flag
                BorderHighLightEffect border = (BorderHighLightEffect) target;
                int clearFlag = AmbientLightDrawable.DEFAULT_FLAG;
                // The post action runs only when the flag was set, which makes repeated clears
                // no-ops.
                if (border.sizeChangedFlag) {
                    border.sizeChangedFlag = false;
                    border.runPostAction();
                }
                break;
        }
    }
}
