/*
 * Drives the code-scanning mode of the recognizer: it binds the overlay and tag views, owns the
 * ScanProcessor it creates, and feeds that processor camera frames. onTrackResults keeps results
 * of parent class 4 or 5 and updates the overlay. It starts a bitmap-analysis coroutine only when
 * the processor's isRunning flag flips from false to true, and releases the frame buffer
 * otherwise. scanEnabled gates that flow: the freeze in onBitmap and a code click turn it off, and
 * unFreeze turns it back on. Lifecycle callbacks register or unregister the processor's sensor and
 * reset speech.
 */
package app.scan4;

import app.camera.TrackCache;
import app.camera2.FragmentRegistry;
import app.compat.StringLogHelper;
import app.coroutine.CoroutineLauncher;
import app.recognize.RecognizeView;
import app.scan.BaseScanProcessor;
import app.model.IDialog;
import app.tts.AbilityProcessor;
import app.tts.TtsSpeaker;
import app.ui.AppContext;
import app.ui.RateLimiter;
import app.ui.StreamState;
import app.util.AccessibilityUtils;
import app.util.ImageBufferManager;
import app.util.ScreenUtils;
import app.util.UiUtils;
import app.util.VisionLog;
import app.evmevik.EvmeVikHelper;
import findgoods.adapter.ItemClickListener;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.common.bean.ARTrackResultBean;
import com.vivo.evmevik.common.sensor.LightSensorRegister;
import com.vivo.evmevik.common.widget.QRVirtualSubview;
import com.vivo.evmevik.recognize.mvp.ModelSelectLayout;
import com.vivo.evmevik.recognize.mvp.RecognizePresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class ScanRecognizeModel extends IDialog {
    public QRVirtualSubview drawView;
    public TextView tagView;

    /**
     * Uses the current model value from the presenter's view as the overlay's layout width.
     * Nothing changes when the view, its value or the overlay's layout params is null.
     */
    public final void applyWidth() {
        RecognizeView viewRef = (RecognizeView) presenter.view;
        Number currentModel;
        if (viewRef != null) {
            currentModel = viewRef.getCurrentModel();
        } else {
            currentModel = null;
        }
        if (currentModel != null) {
            int width = currentModel.intValue();
            View view = this.drawView;
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {
                    // -99999 keeps the current width
                    if (width != -99999) {
                        layoutParams.width = width;
                    }
                    // setLayoutParams is still called for -99999, requesting a layout pass with
                    // the width unchanged.
                    view.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Number of filtered results in the last frame; a change triggers a redraw in onTrackResults,
     * and reset sets it back to 0.
     */
    public int lastListSize;
    /**
     * Throttles empty-result updates in updateSubviewList; a non-empty update zeroes its count.
     */
    public final RateLimiter frameDebouncer = new RateLimiter(2, 0);
    public final ScanCodeClickHandler rectClickListener;
    public ScanProcessor processor;
    /**
     * When false, onTrackResults still updates the overlay but releases the frame buffer instead
     * of analysing it.
     */
    public boolean scanEnabled;

    public ScanRecognizeModel(RecognizePresenter recognizePresenter) {
        super(recognizePresenter);
        rectClickListener = new ScanCodeClickHandler(this);
    }

    @Override
    public final void unFreeze() {
        VisionLog.debug("ScanRecognizeModel", "unFreeze");
        refreshSubviews();
        AbilityProcessor abilityProcessor = processorRef.get();
        if (abilityProcessor != null) {
            // The ability processor's own scan model is re-enabled too, when one is held.
            abilityProcessor.scanModel.scanEnabled = true;
        }
        // An empty forced update clears the overlay's results and bypasses the throttle.
        updateSubviewList(CollectionsKt.emptyList(), true);
        scanEnabled = true;
        if (processor != null) {
            processor.startScan();
        }
        TtsSpeaker.INSTANCE.getClass();
        TtsSpeaker.reset();
        // isFirstRound is cleared after scanning restarts, so onResume will not resend the
        // statement.
        if (processor != null) {
            processor.isFirstRound = false;
        }
    }

    public final void updateSubviewList(List updateList, boolean force) {
        Intrinsics.checkNotNullParameter(updateList, "updateList");
        // Empty lists are applied only when frameDebouncer.tryAcquire allows it or force is set. A
        // non-empty list is always applied at once and restarts the throttle by zeroing its count.
        if (updateList.isEmpty()) {
            ConcurrentHashMap trackCache = TrackCache.trackCache;
            EvmeVikHelper.removeStaleEntries(updateList);
            if (frameDebouncer.tryAcquire(true) || force) {
                // A low-light warning is spoken only when the light sensor is registered, it
                // reports low light, and the flashlight is off.
                boolean low_light = LightSensorRegister.Companion.isLowLight() && LightSensorRegister.Companion.getSensorRegistered();

                if (!presenter.flashLightEnabled && low_light) {
                    String text = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_light_to_low, "getString(...)");
                    TtsSpeaker.speakStatementDefault(TtsSpeaker.INSTANCE, text);
                }

                QRVirtualSubview qRVirtualSubview = drawView;
                if (qRVirtualSubview != null) {
                    qRVirtualSubview.setResultList(updateList);
                }
            }
        } else {
            frameDebouncer.count = 0;

            QRVirtualSubview qRVirtualSubview = drawView;
            if (qRVirtualSubview != null) {
                qRVirtualSubview.setResultList(updateList);
            }
        }
    }

    /**
     * The phone turned (RotationSensorListener): the codes in view change, so the next throttled
     * update speaks at once instead of waiting out its 5 s.
     */
    public final void onRotated() {
        if (processor != null) {
            processor.forceUpdate = true;
        }
    }

    /** Redraws the code overlay after the set of codes shown has changed. */
    public final void refreshSubviews() {
        if (drawView != null) {
            drawView.postInvalidate();
        }
    }

    /** Forgets the decoded codes and the list size seen, so the next frames are analysed afresh. */
    public final void reset() {
        TrackCache.trackCache.clear();
        lastListSize = 0;
    }

    public final void updateBottomMargin() {
        View view = this.tagView;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            ViewGroup.MarginLayoutParams params;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                params = (ViewGroup.MarginLayoutParams) layoutParams;
            } else {
                params = null;
            }

            // The bottom margin depends on fold state: 59 dp when folded, 182 dp otherwise. It
            // applies only if the layout parameters carry margins.
            if (ScreenUtils.isFoldedState()) {
                if (params != null) {
                    CommonApplication.Companion.getClass();
                    params.bottomMargin = AppContext.getApplication2().getResources().getDimensionPixelSize(R.dimen.common_59_dp);
                }
            } else if (params != null) {
                CommonApplication.Companion.getClass();
                params.bottomMargin = AppContext.getApplication2().getResources().getDimensionPixelSize(R.dimen.common_182_dp);
            }
            if (params != null) {
                View view1 = this.tagView;
                if (view1 != null) {
                    view1.setLayoutParams(params);
                }
            }
        }
    }

    @Override
    public final BaseScanProcessor createProcessor() {
        // The processor is stored before it is returned, so later callbacks reach it through
        // processor; it gets back-references to this model and the presenter.
        ScanProcessor scanProcessor = new ScanProcessor();
        processor = scanProcessor;
        scanProcessor.recognizeModel = this;
        RecognizePresenter recognizePresenter = presenter;
        Intrinsics.checkNotNullParameter(recognizePresenter, "recognizePresenter");
        scanProcessor.presenter = recognizePresenter;
        return processor;
    }

    @Override
    public final FragmentRegistry getStrategyMode() {
        return FragmentRegistry.STRATEGY_MODE_PUSH;
    }

    @Override
    public final int getLayoutId() {
        return com.vivo.evmevik.recognize.R.layout.sub_model_scancode;
    }

    @Override
    public final void hideTagView() {
        if (tagView == null) {
            return;

        }
        tagView.setVisibility(View.GONE);
    }

    @Override
    public final void updateContentDescription() {
        if (drawView != null) {
            drawView.setContentDescription(presenter.getLabel(2));
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration, ModelSelectLayout modelSelectLayout) {
        Intrinsics.checkNotNullParameter(configuration, "newConfig");
        boolean folded = ScreenUtils.isFoldedState();

        // On a foldable device, when the fold state differs from the one last stored in landscape,
        // a runnable is posted to run on the overlay 800 ms later. landscape is then updated, so
        // the next change is compared with this one.
        if (UiUtils.isFoldableProduct() && folded != landscape) {
            if (drawView != null) {
                drawView.postDelayed(new androidx.activity.b_2(25, this), 800L);
            }
        }
        // The bottom margin is refreshed on every configuration change, whether or not the fold
        // state changed.
        updateBottomMargin();
        landscape = folded;
    }

    @Override
    public final void initViews() {
        super.initViews();
        // Views are looked up first, since every step below works on drawView or tagView.
        drawView = (QRVirtualSubview) findView(com.vivo.evmevik.recognize.R.id.code_draw_view);
        tagView = (TextView) findView(com.vivo.evmevik.recognize.R.id.tv_tag);
        CommonApplication.Companion.getClass();
        UiUtils.resetFontSizeIfNeeded(AppContext.getApplication2().getApplicationContext(), tagView, 3);
        updateBottomMargin();
        AccessibilityUtils.INSTANCE.getClass();
        AccessibilityUtils.sendFocusEvent(drawView);
        if (drawView != null) {
            drawView.setOnClickListener(new ItemClickListener(5, this));
        }
        QRVirtualSubview qRVirtualSubview = drawView;
        if (qRVirtualSubview != null) {
            // Code taps on the overlay go to ScanCodeClickHandler, which opens the tapped code's
            // target.
            qRVirtualSubview.setOnQrCodeClickListener(rectClickListener);
        }
        if (processor != null) {
            // The sensor is registered here as well as in onResume; onVisibilityChanged and
            // onBackground unregister it.
            processor.registerSensor();
        }
        applyWidth();
        CoroutineLauncher.launch(this, Dispatchers.getIO(), (scope, cont) -> CheckoutModelCoroutineKt.checkoutModel(this, cont), 2);
        updateContentDescription();
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // The sensor is unregistered on any visibility change, whether the view becomes visible or
        // hidden.
        if (processor != null) {
            processor.unregisterSensor();
        }
    }

    @Override
    public final void onBitmap(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        // Freezing runs in a coroutine in this model's scope; FreezeFrameCoroutine holds the
        // steps.
        CoroutineLauncher.launch(this, null, new FreezeFrameCoroutine(this, bitmap, null), 3);
    }

    @Override
    public final void onStop() {
        AccessibilityUtils.INSTANCE.getClass();
        AccessibilityUtils.sendFocusEvent(drawView);
    }

    @Override
    public final void onResume() {
        // paused is cleared before anything else; onBackground sets it.
        paused = false;
        if (processor != null) {
            processor.registerSensor();
        }
        TtsSpeaker.INSTANCE.getClass();
        TtsSpeaker.reset();
        if (processor != null) {
            // The last statement is resent only in a first round and only when one exists.
            // SendTextCoroutine passes it back to the processor on the IO dispatcher.
            if (processor.isFirstRound) {
                String str = processor.statement;
                if (str != null) {
                    CoroutineLauncher.launch(this, Dispatchers.getIO(), new SendTextCoroutine(this, str, null), 2);
                    return;
                }
            }
        }
    }

    @Override
    public final void onBackground() {
        paused = true;
        BaseScanProcessor baseScanProcessor = baseProcessor;
        if (baseScanProcessor != null) {
            // The base processor is stopped as well as the scan processor being reset.
            baseScanProcessor.stop();
        }
        if (processor != null) {
            // startScan is called when backgrounding, alongside turning scanning off, so it is used
            // to reset scanning here rather than to begin it.
            processor.startScan();
        }
        TtsSpeaker.INSTANCE.getClass();
        TtsSpeaker.reset();
        if (processor != null) {
            processor.unregisterSensor();
        }
    }

    @Override
    public final void onTrackResults(StreamState streamState, ArrayList list) {
        // Only results whose parent class is 4 or 5 are kept. The overlay gets the filtered list
        // before the scanEnabled check, so it keeps updating while scanning is off.
        ArrayList filtered = new ArrayList();

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            ARTrackResultBean aRTrackResultBean = (ARTrackResultBean) next;
            if (aRTrackResultBean.getParentCls() == 4 || aRTrackResultBean.getParentCls() == 5) {
                filtered.add(next);
            }
        }

        updateSubviewList(filtered, false);

        // With scanning off, the frame buffer is released at once, since no analysis coroutine is
        // started for it.
        if (!scanEnabled) {
            ImageBufferManager imageBufferManager = ImageBufferManager.INSTANCE;
            ImageBufferManager.releaseBuffer(streamState);
            return;
        }
        int listSize = filtered.size();
        // Only a change in result count is logged, stored and redrawn; a count going from 2 to 3
        // triggers it, while 3 to 3 does not.
        if (lastListSize != listSize) {
            VisionLog.verbose("ScanRecognizeModel", StringLogHelper.buildIntMessage("listSize:", listSize, " preSize:").append(lastListSize).toString());
            lastListSize = listSize;
            refreshSubviews();
        }
        ScanProcessor scanProcessor = processor;
        if (scanProcessor != null) {
            // A new analysis starts only when isRunning flips from false to true, and its job is
            // kept in scanJob. If isRunning is already true, this frame is skipped and its buffer
            // released.
            if (scanProcessor.isRunning.compareAndSet(false, true)) {
                scanProcessor.scanJob = CoroutineLauncher.launch(scanProcessor, Dispatchers.getIO(), (scope, cont) -> BitmapCreateCoroutineKt.bitmapCreateCoroutine(scanProcessor, streamState, filtered, cont), 2);
            } else {
                ImageBufferManager imageBufferManager2 = ImageBufferManager.INSTANCE;
                ImageBufferManager.releaseBuffer(streamState);
            }
        }
    }

    @Override
    public final void showTagView() {
        if (tagView != null) {
            tagView.setVisibility(View.VISIBLE);
        }
    }
}
