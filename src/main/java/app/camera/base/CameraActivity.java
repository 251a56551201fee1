/*
 * Abstract base for camera screens built on a presenter, view and model split. The presenter is
 * created lazily by getPresenter2 from createPresenter, given its view and model in the
 * constructor, and tied to the lifecycle between onCreate and onDestroy. Camera actions such as
 * freezing, unfreezing, restoring the repeating preview, clearing track results and setting the
 * filter code go from the CameraController set by setCameraOperator to its CameraFragment and that
 * fragment's operator. Each of these quietly does nothing when any link in that chain is null.
 * Frame delivery is steered through frameProxy, and visibility records whether the screen is
 * showing.
 */
package app.camera.base;

import android.view.View;

import app.base.ComponentBase;

import app.camera2.CameraController;
import app.camera2.CameraFragment;
import app.camera2.CameraFrameProxy;
import app.camera2.CaptureFreezeCallback;
import app.camera2.FragmentRegistry;

import app.compat.StringLogHelper;

import app.findgoods.FindGoodsFragment;

import facedetect.FaceDetectFragment;

import app.ui.PageListener;
import app.ui.StreamState;
import app.util.BitmapUtils;

import app.util.VisionLog;

import kotlin.collections.EmptyList;

import kotlin.collections.CollectionsKt;

import utils.Utils;

import kotlin.jvm.functions.Function1;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Bundle;

import androidx.appcompat.widget.PostedRunnable;

import com.vivo.evmevik.camera.mvp.MPresenter;
import com.vivo.evmevik.common.bean.GptFaceRecord;
import com.vivo.evmevik.common.widget.RectDrawView;
import com.vivo.evmevik.main.MainActivity;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The type parameters only shape the return type of getPresenter; the fields below hold the raw
 * MPresenter.
 */
public abstract class CameraActivity<P extends MPresenter<V, M>, V extends CameraView, M extends Utils> extends ComponentBase implements CameraView {

    /**
     * Created on the first getPresenter2 call; while createPresenter returns null it stays null
     * and is asked for again on every call.
     */
    public MPresenter presenter;
    public CameraController cameraController;
    public CameraFrameProxy frameProxy;
    public PageListener faceController;
    public int frameMode;
    /**
     * Nine screen indices, 0 to 8, filled once here; getIndexList returns this same list, so
     * changes a caller makes to it show up here too.
     */
    public final ArrayList indexList;
    /**
     * Starts as View.INVISIBLE; updateVisibility overwrites it, and isShowing is true only while
     * it equals View.VISIBLE.
     */
    public int visibility;
    // The last preview frame the camera proxy delivered to this screen.
    public StreamState lastFrame;

    public CameraActivity() {
        // The observable is created and not kept
        new VectorObservable().observers = new Vector<>();
        frameMode = 1;
        indexList = CollectionsKt.arrayListOf(new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8});
        visibility = View.INVISIBLE;
        /*
         * Initialize presenter related fields
         */
        MPresenter presenter = this.getPresenter2();
        if (presenter != null) {
            presenter.view = createView();
        }

        // This second call returns the presenter cached just above, so the view and the model go
        // to the same instance.
        MPresenter presenter1 = this.getPresenter2();
        if (presenter1 != null) {
            presenter1.model = createModel();
        }

    }

    public void attachActivity(MainActivity activity) {
    }

    /**
     * Wraps the callback in a CaptureFreezeCallback posted on the operator's main handler, so it
     * runs later on that handler's thread rather than before this method returns. If the
     * controller, fragment or operator is missing, nothing is posted and the callback is never
     * invoked.
     */
    public final void captureFreeze(Function1 callback) {
        CameraController controller = this.cameraController;
        if (controller != null) {
            CameraFragment fragment = controller.fragment;
            if (fragment != null) {
                CameraController operator = fragment.cameraOperator;
                if (operator != null) {
                    CaptureFreezeCallback freezeCallback = new CaptureFreezeCallback(fragment, 0, callback);
                    VisionLog.debug("CameraOperator", "handlerCaptureFreeze() ===> called with: callback = " + freezeCallback);
                    operator.mainHandler.post(new PostedRunnable(freezeCallback, operator));
                }
            }
        }
    }

    public abstract Utils createModel();

    public abstract CameraView createView();

    public abstract MPresenter createPresenter();

    public boolean isFindGoodsFragment() {
        return this instanceof FindGoodsFragment;
    }

    public boolean isFaceDetectMode() {
        return this instanceof FaceDetectFragment;
    }

    public ArrayList getIndexList() {
        return this.indexList;
    }

    public FragmentRegistry getStrategyMode() {
        return FragmentRegistry.STRATEGY_MODE_PUSH;
    }

    /**
     * Lazily creates and caches the presenter; every other presenter access in this class goes
     * through here.
     */
    public final MPresenter getPresenter2() {
        if (this.presenter == null) {
            this.presenter = this.createPresenter();
        }

        return this.presenter;
    }

    /** The presenter, typed as this screen's own. */
    public final P getPresenter() {
        // Unchecked cast: generics are erased, so a presenter of another type fails only where the
        // caller uses it as P.
        return (P) getPresenter2();
    }

    public GptFaceRecord getFaceRecord() {
        return null;
    }

    public final boolean isShowing() {
        return this.visibility == View.VISIBLE;
    }

    public boolean isRecognizing() {
        return false;
    }

    public boolean isPaused() {
        return false;
    }

    public void onFrameReady(StreamState state) {
    }

    public boolean onKeyEvent(int keyCode) {
        return false;
    }

    /**
     * Stopping a scan reopens frame delivery through requestNextFrame instead of blocking it.
     */
    public void stopScan() {
        this.requestNextFrame();
    }

    public void onFrameDelivered(StreamState state) {
    }

    /**
     * Leaves the frozen frame: the camera fragment is no longer frozen (a recreated surface may
     * start the preview again) and the repeating preview request, stopped by the freeze capture,
     * runs again.
     */
    public final void onUnFreeze() {
        CameraController controller = this.cameraController;
        if (controller != null) {
            CameraFragment fragment = controller.fragment;
            if (fragment != null) {
                fragment.isFreeze = false;
            }
        }
        // recoverPreview runs after isFreeze is cleared. It is also called when there is no
        // fragment, and in that case it simply returns.
        recoverPreview();
    }

    /**
     * Whether the camera shows a frozen frame (its CameraFragment's isFreeze); false without a
     * camera.
     */
    public final boolean isFrozen2() {
        CameraController controller = this.cameraController;
        if (controller != null) {
            CameraFragment fragment = controller.fragment;
            if (fragment != null) {
                return fragment.isFreeze;
            }
        }
        return false;
    }

    /**
     * The last preview frame the camera delivered, as an upright bitmap (RecognizeView's
     * captureImageSync); null before the first frame.
     */
    public Bitmap captureImageSync() {
        // lastFrame is read once into a local, so a concurrent overwrite cannot swap frames
        // between the null check and the conversion.
        StreamState frame = this.lastFrame;
        return frame != null ? BitmapUtils.previewToBitmap(frame) : null;
    }

    public void updateVisibility(int visibility) {
        this.visibility = visibility;
    }

    public final void clearTrackResults() {
        // Kotlin's shared empty list is passed, so the fragment is given no track results to draw.
        EmptyList emptyList = EmptyList.INSTANCE;
        CameraController controller = this.cameraController;
        if (controller != null) {
            CameraFragment fragment = controller.fragment;
            if (fragment != null) {
                fragment.drawTrackResults(emptyList);
            }
        }

    }

    /**
     * Restores the camera preview after a freeze. When the fragment is running and not stopped,
     * the open capture session gets a new repeating preview request. Otherwise the operator starts
     * the preview from scratch and the stopped flag is cleared. Both paths reset running to false,
     * so a second call takes the startPreview path.
     */
    public final void recoverPreview() {
        CameraController controller = this.cameraController;
        if (controller != null) {
            CameraFragment fragment = controller.fragment;
            if (fragment != null) {
                if (fragment.running && !fragment.stopped) {
                    CameraController operator = fragment.cameraOperator;
                    if (operator != null) {
                        try {
                            // A null camera device leaves builder null, which skips every target
                            // and the setRepeatingRequest below.
                            CameraDevice cameraDevice = operator.cameraDevice;
                            CaptureRequest.Builder builder;
                            if (cameraDevice != null) {
                                builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                            } else {
                                builder = null;
                            }
                            if (builder != null) {
                                // The SurfaceView surface is targeted so the on-screen preview
                                // resumes.
                                builder.addTarget(operator.surfaceView.getHolder().getSurface());
                            }
                            operator.applyFlashMode(builder);
                            // The preview reader is added as a second target when it is present,
                            // so image consumers keep receiving frames and not only the display.
                            ImageReader previewReader = operator.previewReader;
                            if (previewReader != null && builder != null) {
                                builder.addTarget(previewReader.getSurface());
                            }
                            if (builder != null) {
                                CameraCaptureSession captureSession = operator.captureSession;
                                if (captureSession != null) {
                                    // Repeating results go to the operator's repeatingCallback on
                                    // its camera handler, as they do for a normal preview.
                                    captureSession.setRepeatingRequest(builder.build(), operator.repeatingCallback, operator.cameraHandler);
                                }
                            }
                        } catch (Exception exception) {
                            // Failures from the camera calls, such as a closed device or session,
                            // are logged and swallowed; running is still reset below.
                            StringLogHelper.logException("recoverPreview error: ", exception, "CameraOperator");
                        }
                    }
                } else {
                    CameraController operator = fragment.cameraOperator;
                    if (operator != null) {
                        operator.startPreview();
                    }
                    fragment.stopped = false;
                }
                fragment.running = false;
            }
        }
    }

    public final void requestNextFrame() {
        CameraFrameProxy proxy = this.frameProxy;
        if (proxy != null) {
            VisionLog.debug("CameraFrameProxy", "requestNextFrame ,mCanPreview");
            // In the one-frame (get) strategy the next frame goes to the frame consumer again.
            proxy.frameCallback = proxy.bufferCallback;
        }
    }

    public void setCameraOperator(CameraController controller) {
        this.cameraController = controller;
    }

    /**
     * Forwards the flag to the fragment's arContainer draw view; it is a no-op when any link is
     * missing.
     */
    public final void setFilterCode(boolean filterCode) {
        CameraController controller = this.cameraController;
        if (controller != null) {
            CameraFragment fragment = controller.fragment;
            if (fragment != null) {
                RectDrawView drawView = fragment.arContainer;
                if (drawView != null) {
                    drawView.setFilterCode(filterCode);
                }
            }
        }

    }

    /**
     * Forwards the frame strategy to the proxy; without a proxy the call is dropped.
     */
    public final void setStrategy(FragmentRegistry strategy) {
        CameraFrameProxy proxy = this.frameProxy;
        if (proxy != null) {
            proxy.setStrategy(strategy);
        }
    }

    /**
     * False only for FindGoodsFragment; DisplayListCoroutine then draws the controller's trackList
     * instead of the list it was given.
     */
    public boolean supportsRecognition() {
        return !(this instanceof FindGoodsFragment);
    }

    public final void onReady() {
    }

    public void onFaceRecord(GptFaceRecord record) {
    }

    public void onErrorMessage(String message, boolean flag) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The presenter becomes a lifecycle observer after the base onCreate, so it receives the
        // lifecycle events that follow; onDestroy removes it again.
        MPresenter presenter = this.getPresenter2();
        if (presenter != null) {
            this.getLifecycle().addObserver(presenter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MPresenter presenter = this.getPresenter2();
        if (presenter != null) {
            this.getLifecycle().removeObserver(presenter);
        }

    }

    public void pauseScan() {
    }

}
