/*
 * Uses the display's full real size and divides each side's pixels by that axis's dpi. A 1080 by
 * 2400 screen at 400 dpi gives 2.7 by 6 inches, about 6.58 inches diagonally.
 */
package display

import android.app.Activity
import android.util.DisplayMetrics
import kotlin.math.sqrt

/** The diagonal of the activity's screen in inches (pixels over density along each side). */
object ScreenInches {
    @JvmStatic
    fun getScreenInches(activity: Activity): Float {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        val width = metrics.widthPixels / metrics.xdpi
        val height = metrics.heightPixels / metrics.ydpi
        return sqrt(width * width + height * height)
    }
}
