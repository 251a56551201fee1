/*
 * Mutable settings holder whose constructor fills in defaults: maxWidth 350, gravity -1, a white
 * background, a corner radius of 36 dp converted to pixels, and empty text. The other fields start
 * at zero or false.
 */
package app.dialog;

import android.app.Application;

import app.ui.AppContext;
import app.compat2.DensityUtils;

import com.vivo.evmevik.common.R;
import androidx.core.content.ContextCompat;

public final class ProgressConfig {
    public int paddingTop;
    public int paddingBottom;
    public int minHeight;
    public boolean visible;
    public int maxWidth = 350;
    public int gravity = -1;
    public int backgroundColor;
    public int cornerRadius;
    public int backgroundRes;
    public String text;

    public ProgressConfig() {
        int white = R.color.white;
        Application application = AppContext.getApplication();
        this.backgroundColor = ContextCompat.getColor(application, white);
        // The radius is stored in pixels, so its value depends on the device density.
        this.cornerRadius = DensityUtils.dp2px(36);
        this.backgroundRes = R.drawable.cm_symbol_normal_bkg;
        this.text = "";
    }
}
