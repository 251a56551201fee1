/*
 * Handles clicks for a DownloadProgressCallback, with the behaviour chosen by type. Type 0 opens a
 * popup showing the text held in the host's OcrResultDialog: it builds the views, wires copy,
 * cancel and dismiss listeners, launches a collector job tied to the dialog and reports the click.
 * Any other type drives surround speech by launching coroutines on the host. Both branches
 * debounce against the shared CommonUtils.lastActionTime, so an accepted click of either type also
 * blocks the other for its window.
 */
package app.ocr.flow;

import app.event.IdGenerator;
import app.event.RecognizeEvent;
import app.dialog.BombFunctionItem;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlin.coroutines.EmptyCoroutineContext;
import app.resources.DeviceUtils2;
import dialog.AbstractDialogBuilder;
import dialog.AlertDialogBuilder;
import dialog.DialogStyleConfig;
import dialog.VAlertDialogBuilder;
import analytics.EventHandlerRegistry;
import flow.ChannelFlowBuilder;
import launcher.CoroutineLauncher;
import findgoods.adapter.ItemClickListener;
import app.model.ModelUtils;
import app.processor.JobDismissListener;
import app.lazy.SynchronizedLazy;
import text.StringUtils;
import app.tts.TtsSpeaker;
import app.util.AccessibilityUtils;
import app.util.CommonUtils;
import app.util.RoundedOutlineProvider;
import app.util.UiUtils;
import app.util.VisionLog;
import app.evmevik.EvmeVikHelper;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.torviria.widget.button.VButton;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.evmevik.common.bean.DetectResultObservable;
import com.vivo.evmevik.common.widget.BombFunctionView;
import com.vivo.evmevik.common.widget.InternalScrollView;
import com.vivo.evmevik.common.widget.SelectTextview;
import com.vivo.evmevik.recognize.R;

public final class RecognizeClickListener implements View.OnClickListener {
    /**
     * 0 selects the result-popup branch; every other value takes the speech branch.
     */
    public final int type;
    public final DownloadProgressCallback host;

    public RecognizeClickListener(DownloadProgressCallback downloadProgressCallback, int i) {
        this.type = i;
        this.host = downloadProgressCallback;
    }

    @Override
    public final void onClick(View view) {
        String ocrResult;
        switch (this.type) {
            case 0:
                DownloadProgressCallback downloadProgressCallback = this.host;
                // Drops clicks within 800 ms of the last accepted action in either direction. For
                // example, with the last action at 10 000 and now 10 500 the gap is 500, so the
                // click is ignored and the mark stays at 10 000.
                if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) < 800L) {
                    return;
                }
                // Only an accepted click moves the debounce mark.
                CommonUtils.lastActionTime = System.currentTimeMillis();
                StringBuilder sb = new StringBuilder("click,show ocr result dialog1");
                OcrResultDialog ocrDialog = downloadProgressCallback.ocrDialog;
                DetectResultObservable detectResult;
                // This read only feeds the log line; the text is read again below for the actual
                // decision.
                if (ocrDialog != null && (detectResult = ocrDialog.detectResult) != null) {
                    ocrResult = detectResult.getOcrResult();
                } else {
                    ocrResult = null;
                }
                String logText = sb.append(ocrResult).toString();
                String logTag = downloadProgressCallback.logTag;
                VisionLog.error(logTag, logText);
                OcrResultDialog ocrDialog2 = downloadProgressCallback.ocrDialog;
                DetectResultObservable detectResult2;
                String ocrResult2;
                if (ocrDialog2 != null && (detectResult2 = ocrDialog2.detectResult) != null) {
                    ocrResult2 = detectResult2.getOcrResult();
                } else {
                    ocrResult2 = null;
                }
                // With no stored text the popup is skipped, but the click is still reported at the
                // end.
                if (ocrResult2 != null) {
                    VisionLog.error(logTag, "start ocr frame.. ");
                    OcrResultDialog ocrResultDialog2 = downloadProgressCallback.ocrDialog;
                    if (ocrResultDialog2 != null) {
                        // Whitespace-only text counts as empty, so it logs a cancel and opens
                        // nothing.
                        if (TextUtils.isEmpty(StringUtils.trim(ocrResult2).toString())) {
                            VisionLog.info(ocrResultDialog2.tag, "showOcr result window:cancel");
                        } else {
                            View anchorView = ocrResultDialog2.anchorView;
                            if (anchorView != null) {
                                Context context = anchorView.getContext();
                                if (context != null) {
                                    TtsSpeaker.INSTANCE.getClass();
                                    // Resets the speaker before the popup is built.
                                    TtsSpeaker.reset();
                                    View viewInflate = LayoutInflater.from(context)
                                            .inflate(R.layout.recognize_layout_ocr_popupwindow, null);
                                    viewInflate.setOutlineProvider(new RoundedOutlineProvider(4));
                                    // Above font level 4 the scroll container is fixed at 440 dp
                                    // (unit 1 is dip), converted to pixels for this screen. At
                                    // density 3 that is 1320 px.
                                    if (UiUtils.getCurFontLevel(context) > 4) {
                                        RelativeLayout relativeLayout = (RelativeLayout) viewInflate.findViewById(R.id.subroot_view);
                                        int iApplyDimension = (int) TypedValue.applyDimension(1, 440.0f,
                                                context.getResources().getDisplayMetrics());
                                        relativeLayout.getLayoutParams().height = iApplyDimension;
                                        relativeLayout.requestLayout();
                                    }
                                    float fontScale = DeviceUtils2.getFontScale(context);
                                    boolean styleEnabled = DialogStyleConfig.enabled;
                                    AbstractDialogBuilder alertDialogBuilder;
                                    // A font scale of 13 or more uses VAlertDialogBuilder.
                                    // Otherwise a plain AlertDialogBuilder is reset and given a
                                    // platform AlertDialog.Builder, themed with the light alert
                                    // style when the lookup finds it (id > 0) and default-themed
                                    // otherwise.
                                    if (fontScale >= 13.0f) {
                                        alertDialogBuilder = new VAlertDialogBuilder(context, -2);
                                    } else {
                                        AlertDialogBuilder builder = new AlertDialogBuilder(context, -2);
                                        alertDialogBuilder = builder;
                                        builder.alertBuilder = null;
                                        builder.pendingTitle = null;
                                        builder.pendingMessage = null;
                                        builder.customStyled = false;
                                        builder.followSystem = true;
                                        int identifier = alertDialogBuilder.context.getResources()
                                                .getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo");
                                        if (identifier > 0) {
                                            builder.alertBuilder = new AlertDialog.Builder(alertDialogBuilder.context, identifier);
                                        } else {
                                            builder.alertBuilder = new AlertDialog.Builder(alertDialogBuilder.context);
                                        }
                                    }
                                    alertDialogBuilder.setView(viewInflate);
                                    SelectTextview selectTextview = (SelectTextview) viewInflate.findViewById(R.id.ocr_text);
                                    // The scroll view may be missing from the layout, so it is
                                    // null-checked before the scrollbar is enabled.
                                    VFastScrollView scrollView = (InternalScrollView) viewInflate.findViewById(R.id.ocr_scrollview);
                                    if (scrollView != null) {
                                        scrollView.setScrollBarEnabled(true);
                                    }
                                    EvmeVikHelper.setNightMode(0, scrollView);
                                    VButton vButton = (VButton) viewInflate.findViewById(R.id.ocr_cancel);
                                    // Stored on the dialog object because styleCancelIcon reads
                                    // this field when it is called just below.
                                    ocrResultDialog2.cancelButton = vButton;
                                    if (vButton != null) {
                                        vButton.setOnClickListener(new ItemClickListener(6, ocrResultDialog2));
                                    }
                                    ocrResultDialog2.styleCancelIcon();
                                    selectTextview.setText(ocrResult2);
                                    // bomb_view, ocr_text and copy_all are used without null
                                    // checks, so the layout must contain them. The copy_all button
                                    // gets a DownloadStateHolder holding the dialog object, the
                                    // text and the text view.
                                    BombFunctionView bombFunctionView = (BombFunctionView) viewInflate.findViewById(R.id.bomb_view);
                                    ((VButton) viewInflate.findViewById(R.id.copy_all))
                                            .setOnClickListener(new DownloadStateHolder(ocrResultDialog2, ocrResult2, selectTextview));
                                    (ocrResultDialog2.dialog = alertDialogBuilder.create()).setCancelable(true);
                                    // The dialog can be cancelled with Back but not by touching
                                    // outside it. It is kept in ocrResultDialog2.dialog so later
                                    // steps can reach it.
                                    Dialog dialog = ocrResultDialog2.dialog;
                                    if (dialog != null) {
                                        dialog.setCanceledOnTouchOutside(false);
                                    }
                                    Dialog dialog2 = ocrResultDialog2.dialog;
                                    if (dialog2 != null) {
                                        dialog2.show();
                                    }
                                    // Resets the speaker again once the dialog is showing.
                                    TtsSpeaker.reset();
                                    SynchronizedLazy accessibilityLazy = AccessibilityUtils.accessibilityLazy;
                                    // With accessibility on, the whole text becomes the view's
                                    // content description, so a screen reader reads it out.
                                    if (AccessibilityUtils.isAccessibilityEnabled()) {
                                        selectTextview.setContentDescription(ocrResult2);
                                    }
                                    // Fills the function bar from the text view, then disables its
                                    // first item.
                                    bombFunctionView.refreshFunctions(selectTextview);
                                    ((BombFunctionItem) bombFunctionView.items.get(0)).setEnable(false);
                                    // The collector is wrapped in a channel flow with buffer -2
                                    // (Channel.BUFFERED) that suspends on overflow. The launch
                                    // hands that flow and the dialog object to an IdGenerator.
                                    OcrCollector ocrCollector = new OcrCollector(selectTextview, bombFunctionView, ocrResultDialog2, null);
                                    ChannelFlowBuilder channelFlowBuilder = new ChannelFlowBuilder(ocrCollector, EmptyCoroutineContext.INSTANCE, -2, BufferOverflow.SUSPEND);
                                    Job job = CoroutineLauncher.launch(ocrResultDialog2, Dispatchers.c, new IdGenerator(channelFlowBuilder, ocrResultDialog2, null), 2);
                                    // Must be set before updateTextColor below, which does nothing
                                    // while textView is null.
                                    ocrResultDialog2.textView = selectTextview;
                                    Dialog dialog3 = ocrResultDialog2.dialog;
                                    if (dialog3 != null) {
                                        // The dismiss listener receives the collector job, the
                                        // function view and the dialog object, so the job stays
                                        // reachable when the popup closes.
                                        dialog3.setOnDismissListener(new JobDismissListener(bombFunctionView, ocrResultDialog2, job, 1));
                                    }
                                    bombFunctionView.updateContent(ocrResult2);
                                    ocrResultDialog2.updateTextColor();
                                }
                            }
                        }
                    }
                }
                // Runs for every accepted click of this type, whether or not a popup opened.
                IdGenerator.reportSubDefault(10, "text");
                break;
            default:
                DownloadProgressCallback downloadProgressCallback2 = this.host;
                // The speech branch uses a 1000 ms window instead of 800 ms, against the same
                // shared timestamp.
                if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) < 1000L) {
                    return;
                }
                CommonUtils.lastActionTime = System.currentTimeMillis();
                // In surround mode a click toggles: it resets the speaker while speakingFlag is
                // set, and otherwise launches DownloadResultListener only if there is pending
                // text. Outside surround mode it launches CameraSettings, sets the current tab to
                // surround and reports a recognize event.
                if (downloadProgressCallback2.surroundMode) {
                    TtsSpeaker.INSTANCE.getClass();
                    if (TtsSpeaker.speakingFlag.get()) {
                        TtsSpeaker.reset();
                    } else if (!TextUtils.isEmpty(downloadProgressCallback2.pendingText)) {
                        CoroutineLauncher.launch(downloadProgressCallback2, null, new DownloadResultListener(downloadProgressCallback2, null), 3);
                    }
                } else {
                    CoroutineLauncher.launch(downloadProgressCallback2, null, new CameraSettings(downloadProgressCallback2, null), 3);
                    ModelUtils modelUtils = ModelUtils.INSTANCE;
                    IdGenerator.currentTab = "surround";
                    // The registry is created on first use and then asked for the RecognizeEvent
                    // handler under this key; if no handler is found, the report is skipped.
                    if (EventHandlerRegistry.instance == null) {
                        EventHandlerRegistry.instance = new EventHandlerRegistry();
                    }
                    EventHandlerRegistry registry = EventHandlerRegistry.instance;
                    if (registry != null) {
                        RecognizeEvent recognizeEvent = (RecognizeEvent) registry.findHandler(RecognizeEvent.class, "A678|10015");
                        if (recognizeEvent != null) {
                            recognizeEvent.reportRecognize();
                        }
                    }
                }
                break;
        }
    }
}
