/*
 * Runs a three-tab detection screen whose tab fragments are looked up through ARouter and share
 * one DetectorHolder. onResume gives the holder's observer and task their executors, intervals and
 * one shared draw callback. selectTab builds fragments lazily, stops a session whose index does
 * not fit the new tab, and loads that tab's filters into both stages. Frames enter through
 * onDetect. Results come back through drawListener, which passes them to the selected tab's
 * handler and checks temperature on the IO dispatcher when rate-limited. On every call it also
 * scales rects and points into the host's rect view on the main thread.
 */
package com.vivo.visionaid.main

import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.visionaid.R
import detector.DetectableFragment
import detector.DetectorHolder
import detection.DetectConfig
import detection.DrawCallback
import handler.DocAndCardHandler
import handler.FaceDetectHandler
import handler.RecognizeHandler
import limiter.RateLimiter
import component.ComponentFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listener.DetectListener
import result.DetectResult
import temperature.TemperatureManager
import thread.MainThread
import logging.LogUtil2
import host.DetectHost
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import android.graphics.RectF
import kotlin.coroutines.CoroutineContext

class ComponentController(private val mActivity: MainActivity, private val containerView: ViewGroup) :
    DefaultLifecycleObserver,
    CoroutineScope,
    DetectListener {
    /**
     * The controller's own coroutine scope delegates to this MainScope, so a bare launch runs on
     * the main dispatcher unless it is given another.
     */
    private val dispatcherHolder = MainScope()
    override val coroutineContext: CoroutineContext
        get() = dispatcherHolder.coroutineContext

    /**
     * One slot per tab: 0 is face detect, 1 is doc and card, 2 is recognize. These match the
     * routes in selectFragment and the keys of handlerMap.
     */
    private var fragments = arrayOfNulls<ComponentFragment<*, *, *>>(3)
    /**
     * -1 means no tab is shown. previousIndex holds the tab shown before the last switch; it is
     * used to hide that tab and to detach its handler's session.
     */
    private var selectedIndex = -1
    private var previousIndex = -1
    private val detectorHolder = DetectorHolder()
    /**
     * The tab whose handler last received results; when selectedIndex differs, that handler is
     * released before it takes new results.
     */
    private var lastDrawnIndex = -1
    var detectHost: DetectHost? = null
    var sessionStarted = false

    /**
     * Gates only the handler and temperature work in drawListener; the drawing on the main thread
     * runs on every callback.
     */
    private val rateLimiter = RateLimiter(6, 0)
    /**
     * Built on first use. Keys are tab indexes, so a lookup with -1 returns null and the safe
     * calls skip it.
     */
    private val handlerMap = lazy {
        hashMapOf(
            0 to FaceDetectHandler(),
            1 to DocAndCardHandler(),
            2 to RecognizeHandler()
        )
    }
    /**
     * The empty result clears the rect view now, while the holder reset on the IO dispatcher
     * follows half a second later.
     */
    override fun onCreate(owner: LifecycleOwner) {
        launch(Dispatchers.IO) {
            delay(500)
            detectorHolder.reset()
        }
        drawListener.onDrawRects(listOf())
        detectorHolder.onCreated()
    }

    override fun onStart(owner: LifecycleOwner) {
        detectorHolder.onStart()
    }

    override fun onResume(owner: LifecycleOwner) {
        with(detectorHolder) {
            // The observer gets a fresh executor on each resume, while the task shares one pool
            // kept in DetectConfig across resumes. That pool has one thread and a queue of
            // capacity one.
            observer.executor = DetectConfig.createDetectExecutor()
            val interval = DetectConfig.detectInterval
            observer.interval = interval
            if (DetectConfig.taskExecutor == null) {
                DetectConfig.taskExecutor =
                    ThreadPoolExecutor(1, 1, 1500L, TimeUnit.MILLISECONDS, LinkedBlockingDeque<Runnable>(1))
            }
            task.executor = DetectConfig.taskExecutor
            task.interval = interval
            // The task subscribes to the observer's observable, and both stages report to
            // drawListener.
            observer.observable.addObserver(task)
            task.drawCallback = drawListener
            observer.drawCallback = drawListener
        }
        // Tab state is rebuilt on resume: all fragments are removed and only tab 0's fragment is
        // created. selectedIndex is then -1, so selectTab(0) is needed to show it.
        clearFragments()
        fragments[0] = selectFragment(0)?.also { it.setActivity(mActivity) }
    }

    /**
     * Removes every fragment in the activity's fragment manager, not only tab fragments, and
     * commits with state loss allowed. An IllegalStateException is logged and swallowed.
     */
    private fun clearFragments() {
        try {
            val fragmentList = mActivity.supportFragmentManager.fragments
            val transaction = mActivity.supportFragmentManager.beginTransaction()
            for (fragment in fragmentList) {
                transaction.remove(fragment)
            }
            if (fragmentList.isNotEmpty()) {
                transaction.commitAllowingStateLoss()
            }
        } catch (e: IllegalStateException) {
            LogUtil2.info("ComponentController", "[clearFragment] error: ${e.message}")
        }
        fragments = arrayOfNulls(3)
        selectedIndex = -1
    }

    override fun onDetect(frame: DetectListener.FrameInfo) {
        detectorHolder.onDetect(frame)
    }

    /**
     * Indexes 0 and 1 map to their routes, and any other index maps to the recognize route.
     * Returns null when navigation yields something that is not a ComponentFragment.
     */
    private fun selectFragment(index: Int): ComponentFragment<*, *, *>? {
        val fragment = ARouter.getInstance().build(
            when (index) {
                0 -> "/module_facedetect/FaceDetectFragment"
                1 -> "/module_takephoto/DocAndCardFragment"
                else -> "/module_recognize/RecognizeFragment"
            }
        ).navigation() as? ComponentFragment<*, *, *>
        return fragment
    }

    /**
     * Re-selecting the shown tab does nothing. Tab 0 is created only in onResume, so selecting 0
     * before then leaves next null and returns with selectedIndex already set.
     */
    fun selectTab(index: Int) {
        if (index == selectedIndex) {
            return
        }
        if (index == 1 && fragments[1] == null) {
            fragments[1] = selectFragment(1)
        } else if (index == 2 && fragments[2] == null) {
            fragments[2] = selectFragment(2)
        }
        LogUtil2.debug("ComponentController", "onSelect:$index")
        previousIndex = selectedIndex
        selectedIndex = index

        val previous = if (previousIndex == -1) null else fragments[previousIndex]
        val next = fragments[index]
        if (next == null) {
            return
        }
        // With a session running, a sessionIndex that differs from the new tab's tabIndex stops
        // the session and resets the detector. A missing session counts as -1.
        if (sessionStarted) {
            val requiredIndex = next.tabIndex
            if (requiredIndex != (detectHost?.session?.sessionIndex ?: -1)) {
                detectHost?.session?.stop()
                detectorHolder.reset()
            }
        }

        val ft = mActivity.supportFragmentManager.beginTransaction()
        // Both stages get the new fragment's filters, which replace their old contents in place.
        val filterList = next.filterList()
        detectorHolder.task.filterList.removeAllElements()
        detectorHolder.task.filterList.addAll(filterList)
        detectorHolder.observer.filterList.removeAllElements()
        detectorHolder.observer.filterList.addAll(filterList)

        (next as? DetectableFragment<*, *, *>)?.attachDetector(detectorHolder)
        // Hiding rather than removing keeps the previous fragment, and a fragment that was added
        // before is shown again rather than added twice.
        if (previous != null && previous.isAdded) {
            ft.hide(previous)
        }
        if (!next.isAdded) {
            ft.add(R.id.fragmentContainer, next)
        } else {
            ft.show(next)
        }
        ft.commit()
        // These run right after commit is scheduled, not after the transaction has been applied.
        previous?.setTabState(View.INVISIBLE)
        next.setTabState(View.VISIBLE)
        next.detectSession = detectHost?.session
        next.bindTo(mActivity)
    }

    /**
     * Shared by the observer and the task; it is called with each detection result list.
     */
    private val drawListener: DrawCallback = object : DrawCallback {
        override fun onDrawRects(result: List<DetectResult>) {
            // Each permitted run takes the session away from the previous tab's handler and gives
            // it to the selected tab's handler.
            if (rateLimiter.tryAcquire(true)) {
                launch(Dispatchers.IO) {
                    handlerMap.value[previousIndex]?.apply {
                        session = null
                    }
                    handlerMap.value[selectedIndex]?.apply {
                        // Release happens once per switch, because lastDrawnIndex is updated only
                        // after onResults.
                        if (lastDrawnIndex != selectedIndex) {
                            release()
                        }
                        session = detectHost?.session
                        val viewWidth = containerView.width
                        val viewHeight = containerView.height
                        setPreviewSize(viewWidth, viewHeight)
                        onResults(result)
                        lastDrawnIndex = selectedIndex
                    }
                    // Acts only when observers are registered: 46 or more calls exit, -1 is logged
                    // as no reading, below 35 calls cool and above 42 calls warm. For example, 44
                    // calls warm, while 40 only logs.
                    TemperatureManager.instance.run {
                        //检测设备温度，高温则关闭页面
                        if (observers.isEmpty()) {
                            LogUtil2.debug("TemperatureManager", "register list is empty")
                        } else {
                            val temp: Int = currentTemp
                            if (temp >= 46) {
                                exit()
                            } else if (temp == -1) {
                                LogUtil2.info("TemperatureManager", "un catch temperature,model is :" + Build.MODEL)
                            } else {
                                LogUtil2.info("TemperatureManager", "catch temperature :$temp")
                                if (temp < 35) {
                                    cool()
                                } else if (temp > 42) {
                                    warm()
                                }
                            }
                        }
                    }
                }
            }
            // Runs on every callback, whether or not the limiter granted a permit.
            MainThread.run {
                detectHost?.rectView?.let { view ->
                    val list = ArrayList<RectF>()
                    var viewWidth = view.width
                    var viewHeight = view.height
                    // An empty list clears the view. Otherwise results of type 4 and 5 are
                    // skipped, and the rest are scaled from fractions of the view size to pixels,
                    // so a left of 0.25 in a 400-wide view becomes 100.
                    if (result.isEmpty()) {
                        view.clear()
                    } else {
                        view.cleared = false
                        val il = result.iterator()
                        var points: FloatArray? = null
                        while (il.hasNext()) {
                            val detectResult = il.next()
                            when (detectResult.type) {
                                4 -> continue
                                5 -> continue
                                else -> {
                                }
                            }
                            // A negative index sets both scale factors to 1 for this result and
                            // every later one in the list, so their coordinates stay unscaled.
                            if (detectResult.index < 0) {
                                viewWidth = 1
                                viewHeight = 1
                            }
                            points = detectResult.points
                            detectResult.rect?.let {
                                var rect = it
                                rect = RectF(
                                    rect.left * viewWidth,
                                    rect.top * viewHeight,
                                    rect.right * viewWidth,
                                    rect.bottom * viewHeight
                                )
                                LogUtil2.debug(view.logTag, "draw=>$rect")
                                list.add(rect)
                            }
                            // Points are scaled in place inside the result's own array, and only
                            // the points of the last unskipped result reach applyPoints.
                            points?.let { arrayPoints ->
                                // 坐标按 x、y 成对存放
                                for (i in arrayPoints.indices step 2) {
                                    arrayPoints[i] = arrayPoints[i] * viewWidth
                                    arrayPoints[i + 1] = arrayPoints[i + 1] * viewHeight
                                }
                            }
                        }
                        // Under the view's lock, rects are replaced only when the differ reports a
                        // change. If isMode(view.mode) is false, both layers are redrawn and
                        // invalidate is requested only on a change; otherwise drawMain runs.
                        synchronized(view.lock) {
                            view.applyPoints(points, view.mode)
                            val same = view.differ.isSame(view.rects, list)
                            if (!same) {
                                view.rects = list
                            }

                            if (!view.isMode(view.mode)) {
                                view.drawLayer(view.layerA)
                                view.drawLayer(view.layerB)

                                if (!same) {
                                    view.invalidate()
                                }
                            } else {
                                view.drawMain()
                            }
                        }
                    }
                }
            }
        }

        override fun onClear() {
            detectorHolder.reset()
        }
    }

    /**
     * Forwards only to the holder; the fragments array and the handlers are left as they are.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        detectorHolder.onDestroy()
    }

}
