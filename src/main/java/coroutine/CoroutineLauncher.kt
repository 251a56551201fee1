/*
 * Gathers static coroutine builders for Java callers, and reads device facts from system
 * properties, caching them after the first read.
 */
package coroutine

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Coroutine start helpers the minified build merged with a few device checks: launch in a scope,
 * run blocking, switch context, run with a time limit; device type and ROM version.
 */
object CoroutineLauncher {

    /**
     * Launches block in scope. As Kotlin's launch with default arguments: bit 1 of mask set means
     * no context was given, bit 2 no start mode.
     */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job {
        // E.g. mask 1 or 3 launches with no extra context whatever context is passed, while mask 0
        // with a context uses it; the start mode is DEFAULT whatever bit 2 says.
        val ctx = if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context
        return scope.launch(ctx, CoroutineStart.DEFAULT, block)
    }

    /**
     * Blocks the calling thread until block finishes; blockingRun below does the same.
     */
    @JvmStatic
    fun <T> runBlocking(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.runBlocking(context, block)

    @JvmStatic
    fun <T> blockingRun(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T = runBlocking(context, block)

    @JvmStatic
    suspend fun <T> runWithContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        withContext(context, block)

    /** block's result, or null when it takes longer than timeMillis. */
    @JvmStatic
    suspend fun <T> runWithTimeout(timeMillis: Long, block: suspend CoroutineScope.() -> T): T? =
        withTimeoutOrNull(timeMillis, block)

    /**
     * The value -1 marks the properties as not yet read; init leaves 0 or more behind, so later
     * calls return at once.
     */
    private var romVersion = -1f
    private var deviceType = ""

    /** Reads the ROM version and device type once. */
    @JvmStatic
    fun init() {
        if (romVersion >= 0f) return
        // A missing or non-numeric property gives 0, which counts as read and makes isHighVersion
        // false.
        romVersion = systemProperty("ro.vivo.os.version").toFloatOrNull() ?: 0f
        deviceType = systemProperty("ro.vivo.device.type").ifEmpty { "phone" }
    }

    /** The device is of the given type ("phone", "tablet", "foldable"). */
    @JvmStatic
    fun isDeviceType(type: String): Boolean {
        init()
        // The property may list several types: "phone, foldable" matches "FOLDABLE" after the
        // split, the trim and the case-free compare.
        return deviceType.split(',').any { it.trim().equals(type, ignoreCase = true) }
    }

    @JvmStatic
    fun isSupported(type: String): Boolean = isDeviceType(type)

    /** ROM 13 or later. */
    @JvmStatic
    fun isHighVersion(): Boolean {
        init()
        // E.g. "13.0" and "14.5" pass, while "12.1" does not.
        return romVersion >= 13f
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    private fun systemProperty(key: String): String = try {
        // Calls SystemProperties.get(key, "") by reflection; any failure, including a missing
        // class or method, gives "".
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java, String::class.java)
            .invoke(null, key, "") as String
    } catch (e: Exception) {
        ""
    } catch (e: LinkageError) {
        ""
    }
}
