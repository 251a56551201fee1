/*
 * Supplies a base for event trackers whose parameters live in one concurrent map, and reports a
 * single timed event from such a tracker. reportSingleDelayEvent checks the EventHandlerRegistry
 * gate, copies params2, adds version_type and mode, and posts a Runnable that runs a
 * TrackSingleEvent on the main handler.
 */
package analytics

import android.content.Context
import android.view.accessibility.AccessibilityManager
import app.params.ParamHolder
import com.vivo.evmevik.trace.TraceApplication
import logging.Logger
import tracker.MainHandlerHolder
import java.util.concurrent.ConcurrentHashMap

abstract class BuriedPointBase : ParamHolder() {
    @JvmField
    var tag = "BuriedPointBase"
    /**
     * Same map object as params, typed as ConcurrentHashMap; reportSingleDelayEvent copies from
     * this field.
     */
    val params2: ConcurrentHashMap<String, String>
    private var cachedVersionType = DEFAULT_VALUE

    init {
        // The same map is shared with the parent's params
        val map = ConcurrentHashMap<String, String>()
        params = map
        params2 = map
    }

    /**
     * Derived from the package name: the suffix inScreen gives -1, builtin gives 1, and anything
     * else gives 2. Because -1 equals DEFAULT_VALUE, the inScreen result and the no-application
     * case are not kept as cached and are computed again on each read.
     */
    val versionType: String
        get() {
            if (DEFAULT_VALUE != cachedVersionType) {
                return cachedVersionType
            }
            val traceApplication = TraceApplication.instance
            traceApplication?.let {
                cachedVersionType = if (it.application.packageName.endsWith("inScreen")) {
                    "-1"
                } else if (it.application.packageName.endsWith("builtin")) {
                    "1"
                } else {
                    "2"
                }
            }
            return cachedVersionType
        }

    companion object {
        private const val DEFAULT_VALUE = "-1"

        /**
         * True only when the application exists and its accessibility service has touch
         * exploration on; the is check also turns a null service into false.
         */
        @JvmStatic
        val isTalkBackEnabled: Boolean
            get() {
                val traceApplication = TraceApplication.instance
                val context = traceApplication?.application
                val accessibilityManager =
                    if (traceApplication == null || context == null) null else context.getSystemService(
                        Context.ACCESSIBILITY_SERVICE
                    )

                val tmpTalkBackEnabled =
                    accessibilityManager is AccessibilityManager && accessibilityManager.isTouchExplorationEnabled
                return tmpTalkBackEnabled
            }

        @JvmStatic
        fun reportSingleDelayEvent(
            baseTracker: BuriedPointBase,
            eventId: String,
            startTime: Long,
            endTime: Long
        ) {
            // A missing registry is created rather than the event being skipped; a disabled
            // registry logs the event and drops it.
            var eh = EventHandlerRegistry.instance
            if (null == eh) {
                EventHandlerRegistry.instance = EventHandlerRegistry()
            }
            eh = EventHandlerRegistry.instance
            if (null != eh) {
                if (!eh.enabled) {
                    Logger.log(
                        baseTracker.tag,
                        "isAgree Priority:false,onSingleDelayEvent==",
                        eventId
                    )
                    return
                }
            }

            Logger.log(baseTracker.tag, "onSingleDelayEvent==", eventId)
            // The copy keeps later writes to the tracker's params out of the event that is already
            // queued.
            val originalMap = baseTracker.params2
            val newMap = ConcurrentHashMap<String, String>()

            for ((key, value) in originalMap) {
                newMap[key] = value
            }

            // Example: versionType -1 sends version_type 1 and versionType 2 sends 2; in both
            // branches mode is 2 when touch exploration is on, else 1.
            if ((baseTracker.versionType == "-1")) {
                newMap.put(
                    "version_type",
                    "1"
                )
                newMap.put(
                    "mode",
                    if (isTalkBackEnabled) {
                        "2"
                    } else {
                        "1"
                    }
                )
            } else {
                newMap.put(
                    "version_type",
                    baseTracker.versionType
                )
                newMap.put(
                    "mode",
                    if (isTalkBackEnabled) {
                        "2"
                    } else {
                        "1"
                    }
                )
            }

            // TrackSingleEvent is built and invoked inside the posted Runnable, on the main
            // handler's thread.
            val mainThreadTask = Runnable {
                val trackEvent =
                    TrackSingleEvent(eventId, startTime, endTime, newMap, baseTracker)
                trackEvent.invoke()
            }

            MainHandlerHolder.instance.post(mainThreadTask)
        }
    }
}
