/*
 * Handles clicks for a recognize model, choosing the behaviour from the action code fixed at
 * construction. Code 0 opens a dialog that shows the model's OCR text with a selection toolbar and
 * a copy-all button. Code 1 either toggles speech of the recognized result or starts a new
 * recognition. Any other code dismisses the model's current dialog. Codes 0 and 1 share one
 * debounce timestamp in CommonUtils, so a click of either kind too soon after the last accepted
 * one is dropped; the OCR dialog routes its own cancel button back here with code 2 to close
 * itself.
 */
package app.processor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import analytics.EventHandlerRegistry;
import app.dialog.BombFunctionItem;
import app.dialog.OnClickDispatcher;
import app.event.IdGenerator;
import app.event.RecognizeEvent;
import app.model.ModelUtils;
import app.resources.DeviceUtils2;
import app.tts.TtsSpeaker;
import app.util.AccessibilityUtils;
import app.util.CommonUtils;
import app.util.RoundedOutlineProvider;
import app.util.UiUtils;
import app.util.VisionLog;
import com.torviria.widget.button.VButton;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.evmevik.common.widget.BombFunctionView;
import com.vivo.evmevik.common.widget.InternalScrollView;
import com.vivo.evmevik.common.widget.SelectTextview;
import com.vivo.evmevik.recognize.R;
import dialog.AbstractDialogBuilder;
import dialog.AlertDialogBuilder;
import dialog.DialogStyleConfig;
import dialog.VAlertDialogBuilder;
import verify.HostVerifier;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ActionClickListener implements View.OnClickListener {
   /**
    * Branch selector for onClick: 0 shows the OCR dialog, 1 speaks or recognizes, and every other
    * value, including the 2 used by the dialog's cancel button, dismisses the dialog.
    */
   public final int action;
   /**
    * Model whose activity, OCR text, dialog, views and coroutine scope every branch reads or
    * writes.
    */
   public final CommonRecognizeModel model;

   public ActionClickListener(CommonRecognizeModel model, int action) {
      this.action = action;
      this.model = model;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      CommonRecognizeModel model = this.model;
      switch (action) {
         case 0:
            Intrinsics.checkNotNullParameter(model, "this$0");
            // Debounce of 800 ms against the timestamp shared with code 1. With the last action at
            // 10,000 and now at 10,500 the difference is 500, so the click is ignored and the
            // timestamp is left unchanged. Math.abs also lets a clock that jumped backwards by 800
            // ms or more count as elapsed.
            if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) >= 800L) {
               CommonUtils.lastActionTime = System.currentTimeMillis();
               VisionLog.d("CommonRecognizeModel", "btn ocr clicked");
               // The activity is held by reference and may already be gone; then no dialog is
               // built, but the report below still runs.
               Context context = (FragmentActivity) model.activityRef.get();
               if (context != null) {
                  String ocrText = model.ocrText;
                  // Without OCR text there is nothing to show, so no dialog is created.
                  if (ocrText != null) {
                     View contentView = LayoutInflater.from(context)
                           .inflate(R.layout.recognize_layout_ocr_popupwindow, null);
                     Intrinsics.checkNotNullExpressionValue(contentView, "inflate(...)");
                     contentView.setOutlineProvider(new RoundedOutlineProvider(3));
                     // At font levels above 4 the sub-root is fixed at 440 dp so the larger text
                     // has room; unit 1 is dip, so on a 3.0 density screen this gives 1320 px.
                     if (UiUtils.getFontLevel(context) > 4) {
                        RelativeLayout subRoot = (RelativeLayout) contentView.findViewById(R.id.subroot_view);
                        int height = (int) TypedValue.applyDimension(1, 440.0F,
                              context.getResources().getDisplayMetrics());
                        subRoot.getLayoutParams().height = height;
                        subRoot.requestLayout();
                     }
                     float osVersion = DeviceUtils2.getOsVersion(context);
                     boolean styleEnabled = DialogStyleConfig.enabled;
                     AbstractDialogBuilder builder;
                     // OS version 13 and above uses VAlertDialogBuilder; older versions get an
                     // AlertDialogBuilder whose fields are reset before its inner
                     // AlertDialog.Builder is chosen.
                     if (osVersion >= 13.0F) {
                        builder = new VAlertDialogBuilder(context, -2);
                     } else {
                        AlertDialogBuilder alertBuilder = new AlertDialogBuilder(context, -2);
                        builder = alertBuilder;
                        alertBuilder.builder = null;
                        alertBuilder.pendingTitle = null;
                        alertBuilder.pendingMessage = null;
                        alertBuilder.hasCustomStyle = false;
                        alertBuilder.autoDismiss = true;
                        // Looks up a dialog theme by name from another package; a positive id
                        // means it exists and is used, while 0 (not found) falls back to the
                        // default dialog theme.
                        int identifier = builder.context.getResources()
                              .getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo");
                        if (identifier > 0) {
                           alertBuilder.builder = new AlertDialog.Builder(builder.context, identifier);
                        } else {
                           alertBuilder.builder = new AlertDialog.Builder(builder.context);
                        }
                     }
                     builder.setView(contentView);
                     // Stored on the model so refreshOcrViews, the text and description setters
                     // and the selection flow below can all reach the same view.
                     model.ocrTextView = (SelectTextview) contentView.findViewById(R.id.ocr_text);
                     VFastScrollView scrollView = (InternalScrollView) contentView.findViewById(R.id.ocr_scrollview);
                     if (scrollView != null) {
                        scrollView.setScrollBarEnabled(true);
                     }
                     HostVerifier.setupScrollView(0, scrollView);
                     VButton cancelButton = (VButton) contentView.findViewById(R.id.ocr_cancel);
                     model.cancelButton = cancelButton;
                     if (cancelButton != null) {
                        // Code 2 falls through to the default branch, so pressing cancel dismisses
                        // model.dialog.
                        cancelButton.setOnClickListener(new ActionClickListener(model, 2));
                     }
                     model.refreshOcrViews();
                     TextView textView = model.ocrTextView;
                     if (textView != null) {
                        textView.setText(ocrText);
                     }
                     BombFunctionView bombView = (BombFunctionView) contentView.findViewById(R.id.bomb_view);
                     View copyAllButton = (VButton) contentView.findViewById(R.id.copy_all);
                     // Copy-all gets the OCR text captured here, not a later value of
                     // model.ocrText.
                     copyAllButton.setOnClickListener(new OnClickDispatcher(model, 2, ocrText));
                     D6.l_2 accessibilityState = AccessibilityUtils.state;
                     AccessibilityUtils.setAccessibilityClassName(copyAllButton, null, Button.class.getName());
                     // With a screen reader on, the whole OCR text is announced as the text view's
                     // description.
                     if (AccessibilityUtils.isScreenReaderOn()) {
                        View descriptionView = model.ocrTextView;
                        if (descriptionView != null) {
                           descriptionView.setContentDescription(ocrText);
                        }
                     }
                     VisionLog.d("CommonRecognizeModel", ocrText);
                     (model.dialog = builder.create()).setCancelable(true);
                     Dialog dialog = model.dialog;
                     if (dialog != null) {
                        dialog.setCanceledOnTouchOutside(false);
                     }
                     Dialog shownDialog = model.dialog;
                     if (shownDialog != null) {
                        shownDialog.show();
                     }
                     // Listener is told after show so it receives the created dialog instance.
                     model.showListener.onShow(model.dialog);
                     // Launched in the model's own coroutine scope, so it shares the model's
                     // lifetime.
                     BuildersKt.launch(model, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OcrShowCoroutine(model, null));
                     SelectTextview selectView = model.ocrTextView;
                     if (selectView != null) {
                        bombView.attach(selectView);
                     }
                     ((BombFunctionItem) bombView.items.get(0)).setEnable(false);
                     // Holder for the collector job so the dismiss listener can reach the job
                     // launched below.
                     O6.u_2 jobRef = new O6.u_2();
                     SelectTextview flowSource = model.ocrTextView;
                     if (flowSource != null) {
                        SelectionFlowBlock block = new SelectionFlowBlock(flowSource, bombView, null);
                        a8.b_2 flow = new a8.b_2(block, F6.k_2.a, -2, Z7.n_2.SUSPEND);
                        // The selection flow is collected on the IO dispatcher; the job is stored
                        // in jobRef.a.
                        jobRef.a = BuildersKt.launch(model, Dispatchers.getIO(), CoroutineStart.DEFAULT, new SelectionCollectCoroutine(flow, null));
                     }
                     Dialog ocrDialog = model.dialog;
                     if (ocrDialog != null) {
                        // Dismiss listener is given the toolbar, the model and the job holder, so
                        // teardown can see everything this branch set up.
                        ocrDialog.setOnDismissListener(new OcrDismissListener(bombView, model, jobRef, 0));
                     }
                     bombView.setContent(ocrText);
                     model.onOcrShown();
                  }
               }
               // Reported whenever the debounce passes, even when no dialog was shown.
               IdGenerator.reportSubDefault(10, "");
            }
            return;
         case 1:
            Intrinsics.checkNotNullParameter(model, "this$0");
            // Same shared timestamp as code 0 but with a 1000 ms window, so a code 0 click 900 ms
            // earlier still blocks this one.
            if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) >= 1000L) {
               CommonUtils.lastActionTime = System.currentTimeMillis();
               // Once recognized, the button toggles speech: a running utterance is stopped,
               // otherwise the result is spoken if there is any.
               if (model.state.recognized) {
                  TtsSpeaker.companion.getClass();
                  if (TtsSpeaker.speaking.get()) {
                     TtsSpeaker.stop();
                  } else {
                     CommonProcessor processor = model.processor;
                     // A null processor yields null here, which TextUtils.isEmpty treats as empty,
                     // so nothing is spoken.
                     if (!TextUtils.isEmpty(processor != null ? processor.resultText : null)) {
                        BuildersKt.launch(model, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SpeakResultCoroutine(model, null));
                     }
                  }
               } else {
                  // Not yet recognized: start recognition, switch the current tab label, then
                  // report the event.
                  model.recognize(true);
                  ModelUtils modelUtils = ModelUtils.instance;
                  IdGenerator.currentTab = "surround";
                  // The registry is created on first use and kept in the static field for later
                  // clicks.
                  if (EventHandlerRegistry.instance == null) {
                     EventHandlerRegistry.instance = new EventHandlerRegistry();
                  }
                  EventHandlerRegistry registry = EventHandlerRegistry.instance;
                  if (registry != null) {
                     // Event looked up by class and key; nothing is reported if the registry has
                     // no match.
                     RecognizeEvent event = (RecognizeEvent) registry.get(RecognizeEvent.class, "A678|10015");
                     if (event != null) {
                        event.report();
                     }
                  }
               }
            }
            return;
         // No debounce here, so cancel always closes the dialog at once; a null dialog is skipped.
         default: {
            Intrinsics.checkNotNullParameter(model, "this$0");
            Dialog dialog = model.dialog;
            if (dialog != null) {
               dialog.dismiss();
            }
            return;
         }
      }
   }
}
