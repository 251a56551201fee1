/*
 * Hosts a camera preview surface with two overlay views, one drawing tracked rectangles and one
 * drawing faces, and keeps all three sized together. onCreateView registers the surface holder
 * callback and builds a CameraController from the surface and the frame proxy's handler, then
 * stores that controller in the proxy too. The public flags stopped, running and isFreeze are
 * shared with the callback and controller, and configuration changes hide the surface, reset
 * preview sizes and restore the surface after delays. Detection results and faces arrive through
 * drawTrackResults and updateFaces, which scale coordinates to the overlay size before drawing.
 */
package app.camera2

import android.content.res.Configuration
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.l1_2
import androidx.fragment.app.Fragment
import app.compat.StringLogHelper
import app.monitor.ExitChecker
import app.monitor.TemperatureListener
import sensor.SensorListener
import app.ui.AppContext
import app.util.CommonUtils
import app.util.ImageBufferManager
import app.util.ScanUtils
import app.util.ScreenUtils
import app.util.UiUtils
import app.util.VisionLog
import app.evmevik.EvmeVikHelper
import coroutine.CoroutineHelper
import com.vivo.evmevik.camera.R
import com.vivo.evmevik.camera.sur.AutoFitSurfaceView
import com.vivo.evmevik.common.bean.ARTrackResultBean
import com.vivo.evmevik.common.sensor.LightSensorRegister
import com.vivo.evmevik.common.widget.RectDrawView
import com.vivo.evmevik.common.widget.drawview.FaceDrawView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * 相机主要类
 */
class CameraFragment : Fragment(), CoroutineScope, TemperatureListener, SensorListener {

    /**
     * DEFAULT_STATE is the value passed to EvmeVikHelper.setNightMode for both overlays when the
     * view is created.
     */
    companion object {
        // 默认状态
        const val DEFAULT_STATE = 0
    }

    /**
     * The coroutine context holds only this job and no dispatcher element, so launches in this
     * scope use the library's default dispatcher unless they name one.
     */
    private val job = CoroutineHelper.createJob()
    override val coroutineContext: CoroutineContext
        get() = job
    /**
     * Root layout view; its height sets the square size in folded state, and it posts the delayed
     * steps after a configuration change.
     */
    private var rootView: View? = null
    @JvmField
    var arContainer: RectDrawView? = null
    @JvmField
    var faceContainer: FaceDrawView? = null
    /**
     * Created in onCreateView only when an activity and a surface view exist, which is why every
     * use goes through a null-safe call.
     */
    @JvmField
    var cameraOperator: CameraController? = null
    @JvmField
    var surfaceView: AutoFitSurfaceView? = null
    /**
     * Receives the same controller in onCreateView and supplies its frameHandler to it; the
     * temperature callbacks switch its secondaryLimiter limit.
     */
    @JvmField
    val frameProxy = CameraFrameProxy()
    /**
     * Set by onStop or a configuration change and cleared by the 800 ms restore; onResume reads it
     * when cachedInt is 1005.
     */
    @JvmField
    var stopped = false
    /**
     * Volatile because it may be read off the main thread; the delayed restore after a
     * configuration change sets it back to false.
     */
    @Volatile
    @JvmField
    var running = false
    /** Set while a frozen frame is shown; a recreated surface then does not restart the preview. */
    @Volatile
    @JvmField
    var isFreeze = false
    /**
     * Last value of ScreenUtils.isFoldedState(), compared in onConfigurationChanged so the work
     * only runs when that state flips.
     */
    private var lastLandscape:Boolean = false

    /**
     * Gets this fragment and is registered on the surface holder in onCreateView.
     */
    private val surfaceCallback: SurfaceHolder.Callback = CameraSurfaceCallback(this)

    /**
     * In folded state all three views become a square of root height by root height, so the
     * overlays keep the preview's size; otherwise each gets -1 for width and height, which is
     * MATCH_PARENT. Reassigning layoutParams is what makes each view request a new layout.
     * Example: root height 1200 gives three 1200 by 1200 views.
     */
    fun resizeSurfaceViews() {
        VisionLog.debug("CameraFragment", "resizeAutoFitSurfaceView")
        if (ScreenUtils.isFoldedState()) {
            // If rootView is null, nothing is resized in the folded branch.
            rootView?.also { root ->
                val width = root.height
                StringLogHelper.logIntMessageVerbose("point height:", width, "CameraFragment")

                surfaceView?.also {
                    val lb = it.layoutParams
                    if (lb != null) {
                        if (width != -99999) {
                            lb.width = width
                        }
                        if (width != -99999) {
                            lb.height = width
                        }
                        it.layoutParams = lb
                    }
                }

                arContainer?.also {
                    val lb = it.layoutParams
                    if (lb != null) {
                        if (width != -99999) {
                            lb.width = width
                        }
                        if (width != -99999) {
                            lb.height = width
                        }
                        it.layoutParams = lb
                    }
                }

                faceContainer?.also {
                    val lb = it.layoutParams
                    if (lb != null) {
                        if (width != -99999) {
                            lb.width = width
                        }
                        if (width != -99999) {
                            lb.height = width
                        }
                        it.layoutParams = lb
                    }
                }
            }
        } else {
            surfaceView?.also {
                val lb = it.layoutParams
                if (lb != null) {
                    lb.width = -1
                    lb.height = -1
                    it.layoutParams = lb
                }
            }

            arContainer?.also {
                val lb = it.layoutParams
                if (lb != null) {
                    lb.width = -1
                    lb.height = -1
                    it.layoutParams = lb
                }
            }

            faceContainer?.also {
                val lb = it.layoutParams
                if (lb != null) {
                    lb.width = -1
                    lb.height = -1
                    it.layoutParams = lb
                }
            }
        }


    }

    /**
     * When the folded state differs from lastLandscape, the surface is hidden and made
     * transparent, stopped is set and preview sizes are reset; after 500 ms the controller
     * reconfigures the view size, and after 800 ms the surface is shown again with stopped and
     * running cleared. lastLandscape is updated at once, so a further change inside the delay
     * window compares against the new state.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val portrait = ScreenUtils.isFoldedState()
        val changed = lastLandscape != portrait
        l1_2.x("onConfigurationChanged: ", changed, "CameraFragment")
        if (changed) {
            // 清空surfaceView
            surfaceView?.let {
                it.alpha = 0f
                it.visibility = View.GONE
            }

            stopped = true
            cameraOperator?.resetPreviewSizes()

            rootView?.let {
                it.postDelayed({
                    cameraOperator?.configureViewSize()
                }, 500)
            }

            rootView?.let {
                it.postDelayed({
                    stopped = false
                    surfaceView?.let {
                        it.alpha = 1f
                        it.visibility = View.VISIBLE
                    }

                    running = false
                }, 800)
            }

            lastLandscape = ScreenUtils.isFoldedState()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // rootView comes from a child id, not from the inflated root itself.
        val view = inflater.inflate(R.layout.camera_main, container, false) as ViewGroup
        rootView = view.findViewById(R.id.camera_main_root)
        surfaceView = view.findViewById(R.id.camera_main_texture)
        arContainer = view.findViewById(R.id.ar_container)
        EvmeVikHelper.setNightMode(DEFAULT_STATE, arContainer)
        faceContainer = view.findViewById(R.id.face_container)
        EvmeVikHelper.setNightMode(DEFAULT_STATE, faceContainer)
        val context = activity
        // Without an attached activity no callback is registered and cameraOperator stays null, so
        // the surface gets no camera.
        if (null != context) {
            surfaceView?.holder?.addCallback(surfaceCallback)
            frameProxy.apply {
                if (null != surfaceView) {
                    // The controller gets this fragment, the surface, the activity context and the
                    // proxy's frame handler.
                    this@CameraFragment.cameraOperator = CameraController(this@CameraFragment, surfaceView!!, context, frameHandler)
                }
                VisionLog.debug("CameraFragment", "mCameraOperator = ${this@CameraFragment.cameraOperator}")
                // Inside apply, this.cameraOperator is the proxy's field, so the proxy holds the
                // same controller, or null when there was no surface.
                this.cameraOperator = this@CameraFragment.cameraOperator
            }

        }
        val application = AppContext.getApplication()
        // Constructed with the application and this fragment's lifecycle; the instance is not kept
        // in a field.
        LightSensorRegister(application, lifecycle)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Records the starting state so the first configuration change is compared against it.
        lastLandscape = ScreenUtils.isFoldedState()
        VisionLog.debug("CameraFragment", "onViewCreated: ")
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraOperator?.let {
            // quitSafely lets messages already due on each handler thread run before its looper
            // stops.
            it.cameraThread.quitSafely()
            it.imageReaderThread.quitSafely()
        }
    }

    /**
     * Pausing and resuming the preview here only switch the torch off and on through the
     * controller.
     */
    override fun pausePreview() {
        cameraOperator?.setTorch(false)
    }

    override fun resumePreview() {
        cameraOperator?.setTorch(true)
    }

    override fun onPause() {
        VisionLog.debug("CameraFragment", "onPause() called :" + CommonUtils.cachedInt)
        super.onPause()
        // The surface is hidden on pause only when both the sensor privacy and stealth checks are
        // true.
        if (UiUtils.isSensorPrivacyEnabled() && UiUtils.isStealthModeEnabled()) {
            surfaceView?.let {
                it.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        VisionLog.debug("CameraFragment", "onResume() called:" + CommonUtils.cachedInt)
        super.onResume()
        // With cachedInt 1005 the surface is shown only while stopped is set; any other value
        // always shows it.
        if (CommonUtils.cachedInt == 1005) {
            if (stopped) {
                surfaceView?.let {
                    it.visibility = View.VISIBLE
                }
            }
        } else {
            surfaceView?.let {
                it.visibility = View.VISIBLE
            }
        }
    }

    override fun onStop() {
        super.onStop()
        VisionLog.debug("CameraFragment", "onStop() called :" + CommonUtils.cachedInt)
        stopped = true
        // ImageBufferManager.ready is written while holding ScanUtils.lock.
        synchronized(ScanUtils.lock) {
            ImageBufferManager.ready = true
        }
        // The surface is hidden on stop only when cachedInt is not 1005 and the description ruler
        // is enabled; the face overlay is hidden in every case.
        if (CommonUtils.cachedInt != 1005 && CommonUtils.isDescriptionRulerEnabled) {
            surfaceView?.let {
                it.visibility = View.GONE
            }
        }

        hideFaceView()

    }


     /**
      * A temperature change raises the secondary limiter's limit to 4, and onTemperatureUpdated
      * returns it to 2.
      */
     override fun onTemperatureChanged() {
        VisionLog.debug("CameraFragment", "reduceTemperature: ")
        frameProxy?.secondaryLimiter?.limit = 4
    }

    override fun onTemperatureUpdated() {
        VisionLog.debug("CameraFragment", "resetNormal: ")
        frameProxy?.secondaryLimiter?.limit = 2
    }

    /**
     * Acts only when the face view is visible: it hides the view and clears its faces with false.
     */
    fun hideFaceView() {
        faceContainer?.apply {
            if (visibility == View.VISIBLE) {
                setFaceVisible(false)
                clearFaces(false)
                if (CommonUtils.isApkInDebug())  {
                    StringLogHelper.logDebug("CameraFragment", "setFaceViewInvisiable")
                }
            }
        }
    }


    private fun setFaceVisible( visible: Boolean) {
        if (visible) {
            faceContainer?.let {
                it.visibility = View.VISIBLE
            }
        } else {
            faceContainer?.let {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Faces go to setFaces with true; an empty list hides the face view and any non-empty list
     * shows it.
     */
    fun updateFaces(mutableList: List<Array<Float>> ) {
        if (CommonUtils.isApkInDebug()) {
            StringLogHelper.logDebug("CameraFragment", "updateFace")
    }
        faceContainer?.let {
            faceContainer!!.setFaces(mutableList, true)
        }
        val visibily = if ( mutableList.size < 1) false else true
        setFaceVisible(visibily)
    }

    //检测到物品
    fun drawTrackResults( list: List<ARTrackResultBean> ) {
        // rw and rh start at 1 and become the overlay's width and height when results exist, so
        // each coordinate is multiplied by the view size. Example: a rectF left of 0.25 in an
        // 800-wide view becomes 200. An empty list resets the view instead.
        var rw = 1
        var rh = 1
        var currentRect: FloatArray? = null
        val rects = ArrayList<RectF>()
        arContainer?.let {
            val width = it.width
            val height = it.height
            if (list.isEmpty()) {
                it.reset()
            } else {
                it.cleared = false

                rw = width
                rh = height

                for ( result in list) {
                    // With filterCode set, results whose parentCls is 4 or 5 add neither rects nor
                    // points.
                    if (it.filterCode && (result.parentCls == 4 || result.parentCls == 5)) {
                        // 过滤时跳过类别 4 和 5
                        continue
                    }

                    // A negative id sets both scale factors back to 1, and they stay 1 for this
                    // result and every later one in the list.
                    if (result.id < 0) {
                        rw = 1
                        rh = 1
                    }

                    //  get current rect
                    currentRect = result.point

                    //  char point
                    val chars = result.rectF
                    chars?.also { rectChars ->
                        val chRecF = RectF(rectChars.left * rw, rectChars.top * rh, rectChars.right * rw, rectChars.bottom * rh)
                        rects.add(chRecF)
                    }

                    //  vertex point
                    currentRect?.also { rect ->
                        val last = rect.size - 1
                        // The point array holds x,y pairs scaled in place, so the bean's own array
                        // changes; each step also reads index it+1, so the array is expected to
                        // have even length.
                        val progression = (0..last step 2)
                        progression.forEach {
                            rect[it] =  rect[it] * rw
                            rect[it+1] = rect[it + 1] * rh
                        }
                    }

                }


                // Only the point array of the last result not skipped reaches currentRect;
                // everything in this block runs under the view's lock.
                synchronized(it.lock){
                    RectDrawView.copyArray(currentRect, it.currentRect )

                    // When the character rects differ from the stored ones, the exit timer is
                    // reset and the new list replaces trackRects.
                    val rectChange = !it.timerLock.isSameRects( it.trackRects, rects)
                    if (rectChange) {
                        ExitChecker.resetTimer()
                        it.trackRects = rects
                    }

                    // With usable data the view checks for a change itself; otherwise the doc and
                    // last rects are cleared, and it redraws only when the rects changed.
                    if (it.hasValuableData(it.currentRect)) {
                        it.checkRectChange()
                    } else {
                        RectDrawView.clearArray(it.docRect)
                        RectDrawView.clearArray(it.lastRect)
                        if (rectChange) {
                            // just when change from valuable to invaluable to show invaluable rect
                            it.invalidate()
                        }
                    }
                }


            }
        }
    }


}
