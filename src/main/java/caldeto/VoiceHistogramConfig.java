/*
 * Integer settings read by the mesh classes: barSpacing + 1 and barWidth + 1 give grid columns and
 * rows, and bottomColor the frame count. maxLevel is the byte offset of frame data, and
 * mediumColor and topColor are the design width and height.
 */
package caldeto;

import core.CommonAppCompanion;

import android.app.Application;

import color.ColorHolder;
import color.ColorResolver;
import app.text.StringUtils;
import app.ui.AppContext;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

public final class VoiceHistogramConfig {
    public int barSpacing;
    public int barWidth;
    public int bottomColor;
    public int maxLevel;
    public int mediumColor;
    public int topColor;
    public int type;

    public VoiceHistogramConfig() {
        CommonAppCompanion appContext = CommonApplication.Companion;
        // 6 dp rounded to whole pixels, e.g. 18 at density 3.0.
        this.barSpacing = (int) (6.0f * StringUtils.getDisplayMetrics(appContext).density + 0.5f);
        float density = StringUtils.getDisplayMetrics(appContext).density;
        this.barWidth = 11;
        int mediumColorRes = R.color.cm_voice_histogram_medium;
        Application application = AppContext.getApplication2();
        Object lock = ColorHolder.lock;
        // The three color fields hold color ints resolved from resources.
        this.mediumColor = ColorResolver.getColor(application, mediumColorRes);
        this.topColor = ColorResolver.getColor(AppContext.getApplication2(), R.color.cm_voice_histogram_top);
        this.bottomColor = ColorResolver.getColor(AppContext.getApplication2(), R.color.cm_voice_histogram_bottom);
        this.maxLevel = 101;
    }

    /**
     * Leaves every field at zero.
     */
    public VoiceHistogramConfig(int i) {
    }
}
