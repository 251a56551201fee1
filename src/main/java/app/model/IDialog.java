/*
 * Keeps the shared state of one recognition sub model and turns the screen's calls into hooks.
 * stop runs onStop before the processor stops. pause and resume map to onBackground and onResume,
 * and show and dismiss toggle the root view and then report visibility. The processor is made once
 * in initViews, and start and stop are no-ops while it is null. The default frame hooks hand
 * buffers straight back, so an override that skips super keeps the buffer with the sub model.
 */
package app.model;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.vivo.evmevik.recognize.mvp.ModelSelectLayout;
import com.vivo.evmevik.recognize.mvp.RecognizePresenter;

import app.camera2.FragmentRegistry;
import app.scan.BaseScanProcessor;
import app.tts.AbilityProcessor;
import app.ui.StreamState;
import app.util.ImageBufferManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * Base of the recognition sub models (default, text, bar code, card) shown in the recognize
 * screen. The screen drives it through start/stop, pause/resume, frames and the freeze state; the
 * sub models fill in the hooks.
 */
public abstract class IDialog implements CoroutineScope {
    public final RecognizePresenter presenter;
    /**
     * A supervisor job keeps one failing child coroutine from cancelling its siblings or the
     * scope. Work launched on the model starts on the main thread.
     */
    private final CoroutineContext coroutineContext = Dispatchers.getMain().plus(SupervisorKt.SupervisorJob(null));
    /**
     * Null until initViews, and stays null for models whose createProcessor returns null.
     */
    public BaseScanProcessor baseProcessor;
    /**
     * Soft references can be cleared under memory pressure, so get() may return null.
     */
    public SoftReference<AbilityProcessor> processorRef;
    public SoftReference<FragmentActivity> activityRef;
    public View rootView;
    public boolean paused;
    /**
     * Written by setFrozen; only the change to false triggers a hook.
     */
    public boolean frozen;
    // Fold state seen at the last configuration change.
    public boolean landscape;
    /**
     * Written only by setAutoFocus.
     */
    public boolean releaseOcr;
    // Set while a network dialog shown over the model waits for an answer.
    public boolean dialogPending;
    /**
     * Filled by addDialog and emptied by onDismissed, which removes the first equal entry.
     */
    public final List<Dialog> dialogs = new ArrayList<>();

    public IDialog(RecognizePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return coroutineContext;
    }

    public abstract FragmentRegistry getStrategyMode();

    public abstract int getLayoutId();

    public BaseScanProcessor createProcessor() {
        return null;
    }

    /** Called once the model's layout stands; the processor is made here so sub models can use it. */
    public void initViews() {
        // Only the first call creates the processor; later calls keep it.
        if (baseProcessor == null) {
            baseProcessor = createProcessor();
        }
    }

    public View findView(int id) {
        // Null until rootView is set.
        return rootView != null ? rootView.findViewById(id) : null;
    }

    public void start() {
        if (baseProcessor != null) {
            baseProcessor.start();
        }
    }

    public void stop() {
        // The hook runs while the processor is still running.
        onStop();
        if (baseProcessor != null) {
            baseProcessor.stop();
        }
    }

    public void pause() {
        onBackground();
    }

    public void resume() {
        onResume();
    }

    public void show() {
        // Without a root view only the hook runs, and it still reports true.
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
        onVisibilityChanged(true);
    }

    public void dismiss() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        onVisibilityChanged(false);
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
        // Freezing only sets the flag. Each call with false runs unFreeze again, even when the
        // model was not frozen.
        if (!frozen) {
            unFreeze();
        }
    }

    public void setBitmap(Bitmap bitmap) {
        onBitmap(bitmap);
    }

    public void setAutoFocus(boolean releaseOcr) {
        // Stores the argument in releaseOcr and does nothing else.
        this.releaseOcr = releaseOcr;
    }

    /**
     * Stores the argument in dialogPending and does nothing else.
     */
    public void setEnabled(boolean dialogPending) {
        this.dialogPending = dialogPending;
    }

    public void addDialog(Dialog dialog) {
        dialogs.add(dialog);
    }

    public void onDismissed(Dialog dialog) {
        dialogs.remove(dialog);
    }

    /** A live frame; a model that does not use it hands the buffer back. */
    public void onFrame(StreamState streamState) {
        ImageBufferManager.releaseBuffer(streamState);
    }

    public void onTrackResults(StreamState streamState, ArrayList list) {
        ImageBufferManager.releaseBuffer(streamState);
    }

    public void onBitmap(Bitmap bitmap) {
    }

    public void unFreeze() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onBackground() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onConfigurationChanged(Configuration newConfig, ModelSelectLayout layout) {
    }

    public void updateContentDescription() {
    }

    public void showTagView() {
    }

    public void hideTagView() {
    }

    public void hideOcrIcon() {
    }

    public void hideButton() {
    }

    public void reportPageClass() {
    }

    public void launchRecognition() {
    }
}
