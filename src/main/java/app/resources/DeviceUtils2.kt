package app.resources

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.BaseBundle
import android.text.TextUtils
import android.view.View
import app.util2.SystemPropertyUtils
import com.torviria.core.utils.CommonAppCompanion
import com.torviria.core.utils.LogUtils
import launcher.CoroutineLauncher
import skill.client.ReflectionUtils
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method

abstract class DeviceUtils2 {
    abstract fun findMethod(field: Field, clazz: Class<*>): Method

    abstract fun findConstructor(clazz: Class<*>): Constructor<*>

    abstract fun getFieldNames(clazz: Class<*>): Array<String>

    abstract fun canAccess(clazz: Class<*>): Boolean

    abstract fun reportThrowable(throwable: Throwable)

    // The parameter is ui.actionmode.JobHolder, a merged class of the minified build that stays
    // out of the build; nothing implements or calls this member.
    abstract fun registerCallback(jobHolder: Any)

    companion object {

      @JvmField
      var mergedRomVersion = -1f

      /**
     * Distance between the centers of the two rects on the axis perpendicular to the direction.
     */
      @JvmStatic
      fun getCenterDistance(direction: Int, focusedRect: Rect, candidateRect: Rect): Int {
        when (direction) {
          View.FOCUS_UP, View.FOCUS_DOWN -> {
            // Integer division rounds down. Example: left 0 with width 11 gives center 5.
            val focusedCenter: Int = focusedRect.left + (focusedRect.width() / 2)
            val candidateCenter: Int = candidateRect.left + (candidateRect.width() / 2)
            return Math.abs(focusedCenter - candidateCenter)
          }
          View.FOCUS_LEFT, View.FOCUS_RIGHT -> {
            val focusedCenter: Int = focusedRect.top + (focusedRect.height() / 2)
            val candidateCenter: Int = candidateRect.top + (candidateRect.height() / 2)
            return Math.abs(focusedCenter - candidateCenter)
          }
        }
        throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
      }

      @JvmStatic
      fun isCompatibleRom(context: Context?): Boolean {
        val result: Boolean
        // True for every non-overseas device, and for overseas devices only when they pass
        // isVivoDeviceWithNewRom.
        if (!isOverseas() || isVivoDeviceWithNewRom(context)) {
          result = true
        } else {
          result = false
        }
        return result
      }

      @JvmStatic
      fun isRomAtLeast15(context: Context?): Boolean {
        val result: Boolean
        // && binds tighter than ||, so a device passing isVivoDeviceWithNewRom qualifies even when
        // overseas or below version 15.
        if (!isOverseas() && getMergedRomVersion(context) >= 15.0f || isVivoDeviceWithNewRom(context)) {
          result = true
        } else {
          result = false
        }
        return result
      }

      @JvmStatic
      fun isRomAtLeast16(context: Context?): Boolean {
        val result: Boolean
        if (!isOverseas() && getMergedRomVersion(context) >= 16.0f || isVivoDeviceWithNewRom(context)) {
          result = true
        } else {
          result = false
        }
        return result
      }

      // ROM checks under the names the widget and screen code calls, on the checks above.

      /** The ROM is the maker's VOS, as its OS name says. */
      @JvmStatic
      fun isVosSystem(context: Context?): Boolean = "vos".equals(getOsName(), true)

      @JvmStatic
      fun isVosRom(context: Context?): Boolean = isVosSystem(context)

      /** VOS 7 or later. */
      @JvmStatic
      fun isVos7(context: Context?): Boolean = isVosSystem(context) && getMergedRomVersion(context) >= 7.0f

      /** A tablet, as the ROM reports its device type. */
      @JvmStatic
      fun isPad(context: Context?): Boolean = CoroutineLauncher.isDeviceType("tablet")

      @JvmStatic
      fun isLargeDisplayDevice(context: Context?): Boolean = isLargeScreen(context)

      /** VOS 6 or later. */
      @JvmStatic
      fun isVos6(context: Context?): Boolean = isVosSystem(context) && getMergedRomVersion(context) >= 6.0f

      /** ROM 13 or later. */
      @JvmStatic
      fun isRom13(context: Context?): Boolean = getMergedRomVersion(context) >= 13.0f

      @JvmStatic
      fun isNewRomDevice(context: Context?): Boolean = isVivoDeviceWithNewRom(context)

      /** The ROM's system colour mode is on, so icons take the theme colours. */
      @JvmStatic
      fun isThemeColorEnabled(context: Context?): Boolean = com.torviria.core.utils.SystemTheme.isSystemColorMode()

      @JvmStatic
      fun isOverOs5(context: Context?): Boolean = isVosRomAbove5(context)

      @JvmStatic
      fun getOsVersion(context: Context?): Float = getMergedRomVersion(context)

      @JvmStatic
      fun getOsVersion(): Float = getRomVersion()

      @JvmStatic
      fun getSystemVersion(context: Context?): Float = getMergedRomVersion(context)

      @JvmStatic
      fun isRom15(context: Context?): Boolean = isRomAtLeast15(context)

      @JvmStatic
      fun isRom16(context: Context?): Boolean = isRomAtLeast16(context)

      @JvmStatic
      fun isRom16OrAbove(context: Context?): Boolean = isRomAtLeast16(context)

      @JvmStatic
      fun supportsSymbolFont(context: Context?): Boolean = isRomSupported(context)

      /** A tablet or foldable, as the ROM reports its device type. */
      @JvmStatic
      fun isLargeScreen(context: Context?): Boolean =
          CoroutineLauncher.isDeviceType("tablet") || CoroutineLauncher.isDeviceType("foldable")

      /** Whether the ROM has the symbol font that icons are drawn from (ROM 15 and later, as isRomAtLeast15). */
      @JvmStatic
      fun isRomSupported(context: Context?): Boolean {
        return isRomAtLeast15(context)
      }

      /** Whether the check box takes its dialog style (a ROM of version 15 or later, as isRomAtLeast15). */
      @JvmStatic
      fun isDialogStyleSupported(context: Context?): Boolean {
        return isRomAtLeast15(context)
      }

      /** Whether the check box drawable grows with the font size (the ROM 14 check-box set and later). */
      @JvmStatic
      fun shouldScaleDrawable(context: Context?): Boolean {
        return getMergedRomVersion(context) >= 14.0f
      }

      // The widget library's version checks under the names its widgets call. Each name stands for
      // the threshold its callers pair it with (the resource sets on either side of the check).

      /** ROM 16 or later: the widgets take their rom16 resources. */
      @JvmStatic
      fun isLargeFontEnabled(context: Context?): Boolean = isRomAtLeast16(context)

      /** A version below 15: the rom13 resources rather than the rom15 ones. */
      @JvmStatic
      fun isLegacyRomVersion(version: Float): Boolean = isRomBelow15(version)

      @JvmStatic
      fun isLegacyStyle(version: Float): Boolean = isRomBelow15(version)

      @JvmStatic
      fun matchesRomVersion(version: Float): Boolean = isRomBelow15(version)

      @JvmStatic
      fun isLargeScale(version: Float): Boolean = isRomBelow15(version)

      /** VOS above the given version (the callers pass 5: the vos6 resources). */
      @JvmStatic
      fun isRomVersionAtLeast(version: Float, context: Context?): Boolean = isVosRomAbove(version, context)

      @JvmStatic
      fun isAtLeastVos(version: Float, context: Context?): Boolean = isVosRomAbove(version, context)

      /** The merged ROM version, which the callers compare with ROM numbers (13, 14, 16, VOS 7). */
      @JvmStatic
      fun getFontScale(context: Context?): Float = getMergedRomVersion(context)

      @JvmStatic
      fun getScaleFactor(context: Context?): Float = getMergedRomVersion(context)

      /** The rom15 card style of lists. */
      @JvmStatic
      fun isCardStyleSupported(context: Context?): Boolean = isRomAtLeast15(context)

      /** The card style of VOS 6 and later (ROM 15 is checked beside it). */
      @JvmStatic
      fun supportsCardStyle(context: Context?): Boolean = isVosRomAbove5(context)

      /** ROM 15 or later, where buttons take their radii from the rom15 dimensions. */
      @JvmStatic
      fun isRomDevice(context: Context?): Boolean = isRomAtLeast15(context)

      /** ROM 14 or later: the system's corner levels (rom14 radius resources). */
      @JvmStatic
      fun isRadiusLevelSupported(context: Context?): Boolean = getMergedRomVersion(context) >= 14.0f

      @JvmStatic
      fun isSystemRadiusMode(context: Context?): Boolean = getMergedRomVersion(context) >= 14.0f

      /** ROM 14 or later: the high-contrast text and dark icon tints. */
      @JvmStatic
      fun isHighTextSupported(context: Context?): Boolean = getMergedRomVersion(context) >= 14.0f

      @JvmStatic
      fun isDarkModeSupported(context: Context?): Boolean = getMergedRomVersion(context) >= 14.0f

      /** A phone-sized screen (not a tablet or foldable). */
      @JvmStatic
      fun isSmallScreen(context: Context?): Boolean = !isLargeScreen(context)

      @JvmStatic
      fun isWideLayout(context: Context?): Boolean = isLargeScreen(context)

      @JvmStatic
      fun shouldLimitWidth(context: Context?): Boolean = isLargeScreen(context)

      @JvmStatic
      fun isLayoutRtl(context: Context): Boolean =
          context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

      /** Whether the ROM is the maker's VOS (the style the popup follows). */
      @JvmStatic
      fun checkStyle(): Boolean = "vos".equals(getOsName(), true)

      @JvmStatic
      fun isVosRomAbove5(context: Context?): Boolean {
        return isVosRomAbove(5.0f, context)
      }

      /**
     * Returns true if the two rects overlap on the axis perpendicular to the direction.
     *
     * @param direction the direction to look
     * @param focusedRect the rect we're searching from
     * @param candidateRect the rect to test
     */
      @JvmStatic
      fun isFocusCandidate(direction: Int, focusedRect: Rect, candidateRect: Rect): Boolean {
        when (direction) {
          // Edges are inclusive, so rects that only touch still count as in the beam.
          View.FOCUS_LEFT -> return (candidateRect.bottom >= focusedRect.top) && (candidateRect.top <= focusedRect.bottom)
          View.FOCUS_RIGHT -> return (candidateRect.bottom >= focusedRect.top) && (candidateRect.top <= focusedRect.bottom)
          View.FOCUS_UP -> return (candidateRect.right >= focusedRect.left) && (candidateRect.left <= focusedRect.right)
          View.FOCUS_DOWN -> return (candidateRect.right >= focusedRect.left) && (candidateRect.left <= focusedRect.right)
        }
        throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
      }

      /**
     * Returns true if the candidate rect lies in the given direction of the focused rect.
     */
      @JvmStatic
      fun isFartherInDirection(direction: Int, focusedRect: Rect, candidateRect: Rect): Boolean {
        when (direction) {
          // The candidate's near edge must be strictly past the focused rect's, so equal edges are
          // not farther.
          View.FOCUS_UP -> return ((focusedRect.bottom > candidateRect.bottom) || (focusedRect.top >= candidateRect.bottom)) && (focusedRect.top > candidateRect.top)
          View.FOCUS_DOWN -> return ((focusedRect.top < candidateRect.top) || (focusedRect.bottom <= candidateRect.top)) && (focusedRect.bottom < candidateRect.bottom)
          View.FOCUS_LEFT -> return ((focusedRect.right > candidateRect.right) || (focusedRect.left >= candidateRect.right)) && (focusedRect.left > candidateRect.left)
          View.FOCUS_RIGHT -> return ((focusedRect.left < candidateRect.left) || (focusedRect.right <= candidateRect.left)) && (focusedRect.right < candidateRect.right)
        }
        throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
      }

      /**
     * Returns the OS name reported by the system build, cached after the first lookup.
     * Falls back to "Funtouch" when it cannot be read.
     */
      @JvmStatic
      fun getOsName(): String? {
        var osName: String?
        try {
          // An empty cached name counts as not cached, so a null or empty result is looked up
          // again next call.
          if (!TextUtils.isEmpty(ReflectionUtils.osName)) {
            osName = ReflectionUtils.osName
          } else {
            if (ReflectionUtils.osNameMethod == null) {
              ReflectionUtils.osNameMethod =
                      Class.forName("android.os.FtBuild")
                    .getDeclaredMethod("getOsName", *arrayOfNulls<Class<*>>(0))
            }
            // The method is static, so it is invoked with a null receiver.
            osName = ReflectionUtils.osNameMethod.invoke(null, *arrayOfNulls<Any>(0)) as String?
            ReflectionUtils.osName = osName
          }
        } catch (exception: Exception) {
          // Caching the fallback stops reflection from being retried. isVivoDeviceWithNewRom then
          // applies the funtouch threshold.
          osName = "Funtouch"
          ReflectionUtils.osName = "Funtouch"
        }

        return osName
      }

      /**
     * Returns the ROM version, cached after the first lookup. If the system build cannot be
     * queried, the version is parsed from the system properties, or 0 when that fails too.
     */
      @JvmStatic
      fun getRomVersion(): Float {
        var result: Float
        var version: Float = 0.0f
        try {
          // Only a cached value above -1 is reused; anything else triggers the lookup.
          if (ReflectionUtils.romVersion > -1.0f) {
            return ReflectionUtils.romVersion
          }
          if (ReflectionUtils.romVersionMethod == null) {
            ReflectionUtils.romVersionMethod =
                    Class.forName("android.os.FtBuild")
                    .getDeclaredMethod(
                      "getRomVersion", *arrayOfNulls<Class<*>>(0))
          }
          version =
                  ReflectionUtils.romVersionMethod.invoke(null, *arrayOfNulls<Any>(0)) as Float
          ReflectionUtils.romVersion = version
          return version
        } catch (exception: Exception) {
          LogUtils.d("ReflectionUtils", "getRomVersion failed: ")
          var versionText = SystemPropertyUtils.getSystemProperty("ro.vivo.os.version", "")
          if (CommonAppCompanion.isEmpty(versionText)) {
            versionText = SystemPropertyUtils.getSystemProperty("ro.vivo.rom.version", "")
          }
          version = 0.0f
          if (!CommonAppCompanion.isEmpty(versionText)) {
            // Example: a value "x_13.5" yields 13.5. A value with no '_' is parsed whole, and an
            // unparseable one leaves 0.
            val parts: Array<String> = versionText.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (parts.size < 2)
              try {
                version = versionText.toFloat()
              } catch (unused: Exception) {
              }
            else
              try {
                version = parts[1].toFloat()
              } catch (unused: Exception) {
              }
          }
          // The fallback result is cached, so the reflective lookup is not retried on later calls.
          ReflectionUtils.romVersion = version
          result = version
        }

        return result
      }

      /** The ROM version the widgets follow for a context: the merged one (see getMergedRomVersion). */
      @JvmStatic
      fun getRomVersion(context: Context?): Float {
        return getMergedRomVersion(context)
      }

      @JvmStatic
      fun getMergedRomVersion(context: Context?): Float {
        // -1 marks "not computed yet"; setting the field back to -1 forces a fresh lookup.
        if (mergedRomVersion != -1.0f) {
          return mergedRomVersion
        }

        try {
          // A null context throws here and lands in the catch, as does a limit that toFloat cannot
          // parse; both fall back to the device ROM version.
          val metaData : BaseBundle? = context!!.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
          if (metaData != null) {
            val romVersionObj : Any? = metaData.get("torviria.version.limit")
            if (romVersionObj != null) {
              val romVersion : String = romVersionObj.toString()
              if (!TextUtils.isEmpty(romVersion)) {
                // A limit of -1 makes the merged version Float.MAX_VALUE, so every version
                // threshold check passes.
                if (romVersion.toFloat() == -1.0f) {
                  mergedRomVersion = Float.MAX_VALUE
                } else {
                  if (ReflectionUtils.isOverseasDevice() && !TextUtils.equals(getOsName(), "vos")) {
                    LogUtils.info("overseas is not vos")
                    mergedRomVersion = 1.0f
                  } else {
                    // Example: meta-data 13 and ROM 14 give 14; the larger of the two always wins.
                    mergedRomVersion =
                            Math.max(romVersion.toFloat(), getRomVersion())
                  }
                }
                LogUtils.info("getMergedRomVersion sMergedRomVersion : " + mergedRomVersion + " , vcore_6.0.1.3")
                return mergedRomVersion
              }
            }
          }
        } catch (e : Exception)
        {
          LogUtils.e("VRomVersionUtils", "getMergedRomVersion error = ", e)
        }

        // The fallback is cached as well, so later calls with a valid context never read the
        // meta-data.
        mergedRomVersion = getRomVersion()

        return mergedRomVersion
      }

      @JvmStatic
      fun isRomBelow15(versionCode: Float): Boolean {
        return versionCode < 15.0f
      }

      /**
     * Distance of the view directly above/below/left/right of source to compare.
     * 
     */
      @JvmStatic
      fun getDistanceInDirection(direction: Int, sourceRect: Rect, targetRect: Rect): Int {
        val threshold: Int

        when (direction) {
          17 -> {
            threshold = sourceRect.left - targetRect.right
          }

          33 -> {
            threshold = sourceRect.top - targetRect.bottom
          }

          66 -> {
            threshold = targetRect.left - sourceRect.right
          }

          130 -> {
            threshold = targetRect.top - sourceRect.bottom
          }

          else -> {
            throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
          }
        }

        // Overlapping rects give a negative gap, which is clamped to 0.
        return Math.max(0, threshold)
      }

      /**
     * Returns true if the candidate overlaps the source's beam in the given direction and
     * beats the current best, which does not.
     */
      @JvmStatic
      fun isBetterFocusCandidate(
        direction: Int,
        source: Rect,
        candidate: Rect,
        currentBest: Rect,
      ): Boolean {
        val candidateInBeam = isFocusCandidate(direction, source, candidate)
        val bestInBeam = isFocusCandidate(direction, source, currentBest)
        if (bestInBeam || !candidateInBeam) {
          return false
        }

        // the current best does not lie in the given direction of the source
        when (direction) {
          View.FOCUS_LEFT -> {
            if (source.left < currentBest.right) {
              return true
            }
          }

          View.FOCUS_UP -> {
            if (source.top < currentBest.bottom) {
              return true
            }
          }

          View.FOCUS_RIGHT -> {
            if (source.right > currentBest.left) {
              return true
            }
          }

          View.FOCUS_DOWN -> {
            if (source.bottom > currentBest.top) {
              return true
            }
          }

          else -> {
            throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
          }
        }

        // These values are View.FOCUS_LEFT and View.FOCUS_RIGHT. Sideways moves stop here, so an
        // in-beam candidate beats an out-of-beam best without any distance check.
        if ((direction == 17) || (direction == 66)) {
          return true
        }

        val distance = getDistanceInDirection(direction, source, candidate)
        // distance from the source to the far edge of the current best
        val farEdgeDistance: Int = when (direction) {
          17 -> source.left - currentBest.left
          33 -> source.top - currentBest.top
          66 -> currentBest.right - source.right
          130 -> currentBest.bottom - source.bottom
          else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
        }

        // Example for FOCUS_UP: source top 100, candidate bottom 80, best top 50 gives 20 < 50, so
        // the candidate wins. The floor of 1 lets a touching candidate (distance 0) still win when
        // the best's far edge is at or below the source's edge.
        return distance < Math.max(1, farEdgeDistance)
      }

      @JvmStatic
      fun isOverseas() : Boolean {
        return ReflectionUtils.isOverseasDevice()
      }

      @JvmStatic
      fun isVosRomAbove(versionLimit: Float, context: Context?): Boolean {
        var flag = false
        val romVersion: Float = getMergedRomVersion(context)
        val osName: String? = getOsName()
        // The comparison is strict, so a version of exactly versionLimit is false; the OS name
        // match ignores case.
        if ((romVersion > versionLimit) && "vos".equals(osName, true)) {
          flag = true
        }
        return flag
      }

      @JvmStatic
      fun isVivoDeviceWithNewRom(context: Context?) : Boolean {
        if (!CoroutineLauncher.isVivoDevice()) {
          return false
        }
        val osName = getOsName()
        if ("vos".equals(osName, true)) {
          // Any OS name other than vos or funtouch yields false.
          return getMergedRomVersion(context) > 6.0f
        }
        if ("funtouch".equals(osName, true)) {
          return getMergedRomVersion(context) > 15.0f
        }
        return false
      }

      /**
     * Returns the first non-empty value that follows [path] in [rawText] and ends with an
     * unescaped ';', with backslash escapes removed, or null if there is none.
     */
      @JvmStatic
      fun parseFirstEscapedValue(path: String, rawText: String): String? {

        val values = arrayListOf<String>()
        var pos = 0
        val n = rawText.length

        while (pos < n) {
          val found = rawText.indexOf(path, pos)
          if (found < 0) break
          val valueStart = found + path.length
          pos = valueStart

          outer@ while (true) {
            pos = rawText.indexOf(';', pos)
            if (pos < 0) {
              // With no unescaped ';' left, nothing is added and the outer loop ends.
              pos = rawText.length
              break@outer
            }

            var count = 0
            var i = pos - 1
            while (i >= 0 && rawText[i] == '\\') {
              ++count
              --i
            }

            // an odd number of backslashes escapes the semicolon
            if ((count and 1) != 0) {
              ++pos
              continue@outer
            }

            var value = rawText.substring(valueStart, pos)
            var index = value.indexOf('\\')
            if (index >= 0) {
              val valueLength = value.length
              // At least one backslash is present, so the unescaped text is at least one char
              // shorter.
              val builder = StringBuilder(valueLength - 1)
              builder.append(value.toCharArray(), 0, index)
              var escaped = false
              while (index < valueLength) {
                val c = value[index]
                // A backslash escapes the next char. A lone trailing backslash is dropped.
                if (!escaped && c == '\\') {
                  escaped = true
                } else {
                  builder.append(c)
                  escaped = false
                }
                index++
              }
              value = builder.toString()
            }
            // Empty values are skipped and the search moves on to the next occurrence of path.
            if (value.length != 0) {
              values.add(value)
            }
            ++pos
            break@outer
          }
        }

        var array : Array<String>? = null
        if (!values.isEmpty()) {
          array = values.toTypedArray()
        }

        if (array == null) {
          return null
        } else {
          return array[0]
        }
      }
    }

  }
