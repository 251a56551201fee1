/*
 * Connects the recognize screen's camera feed to one CommonProcessor. createProcessor builds the
 * processor, links it back to this model and the presenter, and keeps it in controller. Live
 * frames and tracked results go through RecognizeCallback.startRecognize, while a frozen still
 * goes to a CancelAndAnalyzeJob launched on the IO dispatcher. The processor reports back through
 * updateOcrText, requestNext and setRecognizing.
 */
package app.processor;

import android.graphics.Bitmap;

import app.camera.base.CameraActivity;
import app.coroutine.CoroutineLauncher;
import app.monitor.ExitChecker;
import app.camera2.FragmentRegistry;
import app.model.IDialog;
import app.scan.BaseScanProcessor;
import app.ui.StreamState;
import app.util.BitmapUtils;

import com.vivo.evmevik.recognize.mvp.RecognizePresenter;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Dispatchers;

/**
 * The recognize screen's default sub model: describes what the camera sees. Its CommonProcessor
 * analyses one frame at a time (the get strategy): RecognizeCallback hands it each frame with the
 * tracked objects and asks for the next frame when one is dropped.
 */
public final class CommonRecognizeModel extends IDialog {
    /**
     * Set by createProcessor. While it is null, onBitmap ignores the still.
     */
    public CommonProcessor controller;
    /**
     * Built with this model at construction, so it exists before any frame arrives.
     */
    public final RecognizeCallback callback = new RecognizeCallback(this);
    // Run when the model download reports a failure, before the hint is spoken.
    public Function0 pendingAction;
    public String ocrText;
    public com.vivo.evmevik.common.widget.SelectTextview ocrTextView;

    public CommonRecognizeModel(RecognizePresenter presenter) {
        super(presenter);
    }

    @Override
    public FragmentRegistry getStrategyMode() {
        return FragmentRegistry.STRATEGY_MODE_GET;
    }

    @Override
    public int getLayoutId() {
        return com.vivo.evmevik.recognize.R.layout.sub_model_common;
    }

    @Override
    public BaseScanProcessor createProcessor() {
        CommonProcessor processor = new CommonProcessor();
        processor.setOcrController(this);
        processor.presenter = presenter;
        // Kept so that onBitmap can launch work on the same processor this method returns.
        controller = processor;
        return processor;
    }

    /** A live frame from the camera screen goes to recognition; the detector hands no tracked objects here. */
    @Override
    public void onFrame(StreamState streamState) {
        onTrackResults(streamState, new ArrayList());
    }

    /**
     * The frozen frame: running work stops and the frame is described and spoken
     * (CancelAndAnalyzeJob); nothing is analysed while live Q&A is open. The job recycles the
     * picture it is given, so it gets its own copy (the screen shows this one), turned upright as
     * the screen shows it and as the live frames are analysed (the back camera's still is 90
     * degrees off).
     */
    @Override
    public void onBitmap(Bitmap bitmap) {
        CommonProcessor processor = controller;
        if (processor != null) {
            Bitmap frame = BitmapUtils.rotateBitmap(bitmap, 90);
            // The rotated copy is made on the calling thread before launch; only the analysis job
            // runs on the IO dispatcher. The processor is passed as the launch owner and fills
            // both of the job's processor slots.
            CoroutineLauncher.launch(processor, Dispatchers.getIO(),
                    (scope, continuation) -> new CancelAndAnalyzeJob(processor, processor, ExitChecker.enabled, frame).run(continuation), 2);
        }
    }

    @Override
    public void onTrackResults(StreamState streamState, ArrayList list) {
        callback.startRecognize(streamState, list);
    }

    /** Keeps the text read from the last frame. */
    public final void updateOcrText(String text) {
        // Each call overwrites the field, so only the newest text is kept, including null.
        ocrText = text;
    }

    /**
     * Asks the camera screen for its next frame; the frame just taken was dropped (dropped is
     * true) or used.
     */
    public final void requestNext(boolean dropped) {
        // Only a CameraActivity view can be asked for a frame; with any other view, or none, the
        // call does nothing.
        Object view = presenter.view;
        if (view instanceof CameraActivity) {
            ((CameraActivity) view).requestNextFrame();
        }
    }

    public final void setRecognizing(boolean recognizing) {
        // The flag lives on the presenter rather than on this model, so the same presenter handed
        // to the processor holds it.
        presenter.recognizing = recognizing;
    }
}
