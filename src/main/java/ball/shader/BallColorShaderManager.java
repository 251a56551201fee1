/*
 * Builds the rendering inputs for one plate id. It records the real screen size and screen state
 * on the shared BallShaderManager singleton. It then takes the plate's colors from that
 * singleton's colorCache, or builds them from a fixed color table and caches them. Next it picks a
 * color filter preset keyed by plate id and night mode. Finally it gets the balls and creates the
 * BallColorShaderHelper that renders them. The singleton's screen fields are overwritten here, so
 * the most recently built manager sets the size the singleton holds.
 */
package ball.shader;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import device.effect.ScreenUtils;
import app.geometry.Ball;
import app.geometry.ShapeData;
import theme.NightModeHelper;

import com.torviria.core.utils.MiscUtils;

import java.util.HashMap;

/**
 * Prepares the color plate, color filter and balls for one plate id and feeds the screen size and
 * screen state to the shared BallShaderManager.
 */
public final class BallColorShaderManager {
    public final Context context;
    public final ShapeData plate;
    public final BallShaderManager helper;
    public final BallColorFilter colorFilter;
    /**
     * Starts at 1.0 but is always replaced by the constructor argument.
     */
    public float intensity = 1.0f;
    public final float[] vertices;
    public final float[] colors;
    public final BallColorShaderHelper changeHelper;
    public final Ball[] balls;
    /**
     * The same value is written to helper.style during construction.
     */
    public int screenState;
    public final float[] tmp;

    public BallColorShaderManager(Context context, int colorPlateId, float intensity) {
        this.context = context;
        this.helper = BallShaderManager.getInstance();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        // getRealSize reports the full display size, including areas covered by system bars.
        wm.getDefaultDisplay().getRealSize(p);
        this.helper.screenWidth = p.x;
        this.helper.screenHeight = p.y;
        // The screen state is stored both here and as the helper's style.
        this.helper.style = this.screenState = ScreenUtils.getScreenState(context);

        Looper mainLooper = Looper.getMainLooper();
        new Handler(mainLooper);

        // Plates are cached on the singleton by id, so a color table is converted only while its
        // id is missing from the cache.
        HashMap plates = this.helper.colorCache;
        ShapeData shapeData;
        if (plates.containsKey(colorPlateId)) {
            shapeData = (ShapeData)plates.get(colorPlateId);
        } else {
            MiscUtils.d("BallColorShaderManager", "[initColorPlate] colorPlateId=" + colorPlateId);

            // Any id not listed below keeps these seven zeros, which become black (0,0,0) entries.
            int[] colorScheme = new int[7];

            switch(colorPlateId) {
                case 101:
                case 107:
                    colorScheme = new int[]{-14637083, -12610817, -8620299, -2064737, -954004, -1008343, -8816167};
                    break;

                case 102:
                    colorScheme = new int[]{-13929729, -13929729, -11193345, -13929729, -15294245, -15294245, -14448129};
                    break;

                case 103:
                    colorScheme = new int[]{-14448129, -14430465, -14448129, -5867009, -234876, -5867009, -4692225};
                    break;

                case 104:
                    // For 104, 203 and 204, interpolateColors expands two colors; the first six
                    // results fill the ball slots and a fixed seventh color is appended.
                    int[] wbMixColors = BallShaderManager.interpolateColors(new int[]{-954004, -1008343});
                    colorScheme = new int[]{wbMixColors[0], wbMixColors[1], wbMixColors[2], wbMixColors[3], wbMixColors[4], wbMixColors[5], -8816167};
                    break;

                case 105:
                    colorScheme = new int[]{-14637083, -12610817, -9011467, -6586139, -954004, -1008343, -8816167};
                    break;

                case 106:
                    colorScheme = new int[]{-12610847, -13539355, -9282320, -1154158, -1415069, -31670, -8816167};
                    break;

                case 108:
                    colorScheme = new int[]{-14570003, -12610817, -8289286, -2067038, -954004, -1008343, -8816167};
                    break;

                case 201:
                    colorScheme = new int[]{-11354392, -11559951, -3038209, -34158, -29077, -80272, -4087041};
                    break;

                case 202:
                case 206:
                    colorScheme = new int[]{-15716022, -15785667, -12967347, -12119011, -11786726, -11717100, -13491124};
                    break;

                case 203:
                    int[] interpolateColors2 = BallShaderManager.interpolateColors(new int[]{-5079171, -5335693});
                    colorScheme = new int[]{interpolateColors2[0], interpolateColors2[1], interpolateColors2[2], interpolateColors2[3], interpolateColors2[4], interpolateColors2[5], -8224087};
                    break;

                case 204:
                    int[] mixColors3 = BallShaderManager.interpolateColors(new int[]{-11786726, -11717100});
                    colorScheme = new int[]{mixColors3[0], mixColors3[1], mixColors3[2], mixColors3[3], mixColors3[4], mixColors3[5], -13491124};
                    break;
                case 205:
                    colorScheme = new int[]{-10512978, -9728840, -8158796, -5471086, -5079171, -5335693, -8224087};
                    break;
                case 207:
                    colorScheme = new int[]{-3216133, -3481351, -2235393, -1908233, -271398, -5168, -2235393};
                    break;
                case 208:
                    colorScheme = new int[]{-13349543, -13483938, -12501663, -12501663, -11324364, -11582668, -12501663};
                    break;
                case 301:
                case 303:
                    colorScheme = new int[]{-3675656, -2171652, -271398, -464428, -3675656, -2171652, -1706241};
                    break;
                case 302:
                case 304:
                    colorScheme = new int[]{-13349543, -12501663, -10600645, -10926291, -10600645, -12501663, -12501663};
                    break;
            }

            // The first six colors go to the balls, the last one is kept separately; all as RGB in 0..1
            int[] normalizedColors = new int[colorScheme.length - 1];
            // With a seven-color scheme this copies six colors.
            System.arraycopy(colorScheme, 0, normalizedColors, 0, colorScheme.length - 1);

            float[][] converted = new float[normalizedColors.length][3];
            for (int i = 0; i < normalizedColors.length; ++i) {
                int c = normalizedColors[i];
                // Alpha is dropped. For example, 0xFF336699 gives r=51 → 0.2, g=102 → 0.4 and
                // b=153 → 0.6.
                int r = (c >> 16) & 255;
                int g = (c >> 8) & 255;
                int b = c & 255;
                converted[i] = new float[]{r / 255.0f, g / 255.0f, b / 255.0f};
            }

            int last = colorScheme[colorScheme.length - 1];
            float[] lastRGB = new float[]{((last >> 16) & 255) / 255.0f, ((last >> 8) & 255) / 255.0f, (last & 255) / 255.0f};

            shapeData = new ShapeData(colorPlateId, converted, lastRGB);
            plates.put(colorPlateId, shapeData);
        }

        this.plate = shapeData;

        // Night mode is part of the preset key, so day and night can use different filters for the
        // same plate.
        boolean isNight = NightModeHelper.isNightMode();
        PresetKey key = new PresetKey(0, colorPlateId, isNight);

        BallColorFilter defaultFilter = new BallColorFilter(1.0f, 1.0f);
        HashMap presets = BallShaderManager.PRESETS;
        BallColorFilter preset = (BallColorFilter)presets.get(key);
        // If no preset exists for this key, the lookup retries with variant set to 0; if that also
        // fails, the neutral BallColorFilter(1.0f, 1.0f) stays.
        if (preset == null) {
            key.variant = 0;
            preset = (BallColorFilter)presets.get(key);
        }
        if (preset != null) {
            defaultFilter = preset;
        }
        MiscUtils.d("BallColorShaderManager", "getPlateColorFilter: " + key + " / " + defaultFilter);

        this.colorFilter = defaultFilter;

        this.intensity = intensity;

        // Only plates 301 and 302 ask getBalls for the special set; 303 and 304 share their colors
        // but not this flag.
        boolean enableSpecial = (colorPlateId == 301 || colorPlateId == 302);
        this.balls = this.helper.getBalls(enableSpecial);
        // Created last because it copies the plate and balls, and its constructor already renders
        // one frame at time 0 through helper.updateBalls.
        this.changeHelper = new BallColorShaderHelper(this, this.plate, this.balls);

        this.vertices = new float[24];
        this.colors = new float[24];
        this.tmp = new float[3];
    }
}
