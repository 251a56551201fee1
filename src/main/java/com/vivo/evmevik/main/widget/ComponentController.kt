/*
 * Switches the main screen between mode fragments created on first use, hiding the previous one
 * and showing or adding the next in one transaction, then binds the shared camera fragment's
 * operator and frame proxy to it. It follows the activity's lifecycle: onCreate starts a reset
 * task on the IO dispatcher, onResume hands the detection and track drawing their executors, and
 * onDestroy cancels the scope that every launch here uses. Face record state and the frame gates
 * are public fields with no logic of their own here.
 */
package com.vivo.evmevik.main.widget

import android.graphics.Rect
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.camera.base.CameraActivity
import app.camera.component.delayedResetTask
import app.camera2.CameraFragment
import app.detect2.DetectExecutors
import app.tts.AbilityCallback
import app.tts.AbilityProcessor
import app.ui.RateLimiter
import app.util.VisionLog
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.evmevik.common.bean.ARTrackResultBean
import com.vivo.evmevik.main.MainActivity
import com.vivo.evmevik.main.R
import frames.FrameRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import recycler.diff.RecognitionResult

/**
 * Holds the main screen's mode fragments (0 discover, 1 find goods, 2 face, 3 document and card,
 * the last two being the take-photo sub-modes) and the one camera fragment they share. It is the
 * camera frame proxy's frame receiver: frames go to the current mode fragment.
 */
class ComponentController(val activity: MainActivity, val container: View) :
    DefaultLifecycleObserver, CoroutineScope, FrameRequest {

    /**
     * MainScope runs launches on the main thread by default, and its SupervisorJob keeps one
     * failed launch from cancelling the others.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /** Set once the camera permission is granted, cleared when it is denied. */
    var cameraEnabled = false
    /** Created once, on the first camera permission grant. */
    var cameraFragment: CameraFragment? = null
    /** Mode fragments, created on first selection. */
    val fragments = arrayOfNulls<CameraActivity<*, *, *>>(4)
    /** -1 until a mode is first selected. */
    var currentIndex = -1
    /** The detector and track drawing that the frame proxy runs on each frame. */
    val filterController = AbilityProcessor()

    // Face record mode (the face fragment records a new face from the preview frames).
    /** A face save runs (SaveFaceTask); record frames are not recognised meanwhile. */
    @JvmField var recordPending = false
    /** The face was recorded; frames are not recognised again until record mode is left. */
    @JvmField var recordSuccess = false
    /** The running face save, cancelled when another starts. */
    @JvmField var saveFaceJob: Job? = null
    /** The latest record-mode recognition result, shown on the face layer. */
    @JvmField var lastFaceResult: RecognitionResult? = null
    /** Frame gates (each lets one call in after its limit): the device temperature check, the
     *  recognition results kept, the face match outside record mode and the record frames. */
    @JvmField val temperatureGate = RateLimiter(30, 0)
    @JvmField val counterFaceGate = RateLimiter(2, 0)
    @JvmField val stateQueueB = RateLimiter(2, 0)
    @JvmField val stateQueueC = RateLimiter(2, 0)
    /** What the camera's track layer shows for a mode without recognition: nothing. */
    @JvmField val trackList = ArrayList<ARTrackResultBean>()

    override fun onCreate(owner: LifecycleOwner) {
        // The reset task runs off the main thread and is cancelled with the scope if the activity
        // is destroyed first.
        launch(Dispatchers.IO) { delayedResetTask(this@ComponentController) }
    }

    /** The detection and the track/edge drawing run on their own threads, one task running and one waiting. */
    override fun onResume(owner: LifecycleOwner) {
        // The detect executor is reassigned on every resume, while the track-draw pool is created
        // once and then kept.
        filterController.detectObserver.executor = DetectExecutors.getDetectExecutor()
        if (filterController.trackDraw.executor == null) {
            // One thread and a one-slot queue: a third task arriving while one runs and one waits
            // is refused by the default abort policy, which throws RejectedExecutionException.
            filterController.trackDraw.executor = ThreadPoolExecutor(1, 1, 1500L, TimeUnit.MILLISECONDS, LinkedBlockingDeque(1))
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Cancels every coroutine launched here, including pending updateFace posts; a launch made
        // after this starts already cancelled.
        scope.cancel()
    }

    fun getCurrentFragment(): CameraActivity<*, *, *>? =
        if (currentIndex == -1) null else fragments[currentIndex]

    /** The take-photo sub-modes are mode indices 2 (face) and 3 (document and card). */
    fun setSubMode(subMode: Int) {
        switchMode(subMode)
    }

    fun switchMode(index: Int) {
        // Selecting the current mode again does nothing, so the transaction and rebinding run only
        // on a real change.
        if (index == currentIndex) {
            return
        }
        VisionLog.debug("ComponentController", "switchMode:$index")
        // Reuses a cached fragment or builds and caches one; if the route yields no
        // CameraActivity, the mode stays as it was. An index outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        val next = fragments[index] ?: createFragment(index)?.also { fragments[index] = it } ?: return
        val previous = getCurrentFragment()
        // Set before the transaction, so getCurrentFragment already returns the new mode in the
        // calls below.
        currentIndex = index
        val transaction = activity.supportFragmentManager.beginTransaction()
        if (previous != null && previous.isAdded) {
            transaction.hide(previous)
        }
        if (next.isAdded) {
            transaction.show(next)
        } else {
            transaction.add(R.id.fragmentContainer, next)
        }
        // Allows switching after onSaveInstanceState without an IllegalStateException; the change
        // may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss()
        previous?.updateVisibility(View.INVISIBLE)
        next.updateVisibility(View.VISIBLE)
        next.attachActivity(activity)
        // A fragment selected after the camera exists is bound here; before that MainActivity
        // binds the current one when the camera permission is granted.
        val camera = cameraFragment ?: return
        // Every mode fragment shares the one camera's operator and frame proxy, and the proxy's
        // strategy follows the newly shown mode.
        next.setCameraOperator(camera.cameraOperator)
        next.frameProxy = camera.frameProxy
        next.frameProxy?.setStrategy(next.strategyMode)
        // A page that runs on the frame pipeline takes it over.
        (next as? AbilityCallback)?.process(filterController)
    }

    private fun createFragment(index: Int): CameraActivity<*, *, *>? =
        ARouter.getInstance().build(
            when (index) {
                0 -> "/module_recognize/RecognizeFragment"
                1 -> "/module_findgoods/DocAndCardFragment"
                2 -> "/module_facedetect/FaceDetectFragment"
                else -> "/module_takephoto/DocAndCardFragment"
            }
        ).navigation() as? CameraActivity<*, *, *>

    /**
     * Leaves face record mode on the current fragment (the record's flag, name and role cleared)
     * and shows the message.
     */
    fun exitFaceRecordMode(message: String) {
        val fragment = getCurrentFragment() ?: return
        // Only a fragment with a face record is reset; the message is shown either way.
        fragment.faceRecord?.let {
            it.setFaceRecord(0)
            it.faceName = ""
            it.faceRole = ""
            fragment.onFaceRecord(it)
        }
        fragment.onErrorMessage(message, true)
    }

    /** Recording ends with the message (a failed or refused face). */
    fun finishRecognition(message: String) {
        exitFaceRecordMode(message)
    }

    /** Shows (and speaks when speak is set) a message on the current mode's screen. */
    fun showMessage(message: String, speak: Boolean) {
        getCurrentFragment()?.onErrorMessage(message, speak)
    }

    /** Shows the recognised face's box on the camera's face layer (its eight coordinates). */
    fun updateFace(result: RecognitionResult) {
        val rect = result.rect as? Rect ?: return
        // Corners run clockwise from top-left: Rect(10, 20, 110, 220) gives 10,20, 110,20,
        // 110,220, 10,220.
        val coords = arrayOf(rect.left.toFloat(), rect.top.toFloat(), rect.right.toFloat(), rect.top.toFloat(),
            rect.right.toFloat(), rect.bottom.toFloat(), rect.left.toFloat(), rect.bottom.toFloat())
        // Reads cameraFragment on the main thread when the coroutine runs, so a camera still
        // missing at that point is skipped.
        launch(Dispatchers.Main) { cameraFragment?.updateFaces(listOf(coords)) }
    }

    companion object {
        /** exitFaceRecordMode as its callers name it; the mask of defaulted arguments has none to fill. */
        @JvmStatic
        fun exitFaceRecordModeDefault(controller: ComponentController, message: String, mask: Int) {
            controller.exitFaceRecordMode(message)
        }
    }
}
