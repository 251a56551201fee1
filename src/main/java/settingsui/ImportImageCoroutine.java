/*
 * Coroutine body that shows the outcome of describing an imported image. It switches the mode to
 * import_picture, reports whether recognition succeeded, and puts the caption or a fallback
 * message into the activity's result text. It then either updates accessibility descriptions and
 * moves focus when the accessibility check is on, or speaks the result aloud otherwise. It never
 * suspends, so one invokeSuspend call runs it to completion.
 */
package settingsui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.l1_2;

import app.compat.StringLogHelper;
import app.event.IdGenerator;
import app.tts.TtsSpeaker;
import app.util.AccessibilityUtils;
import app.util.VisionLog;
import caption.CaptionResult;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.settings.ui.ImportImageActivity;
import kotlinx.coroutines.CoroutineScope;

public final class ImportImageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CaptionResult $captionResult;
    public final ImportImageActivity this$0;

    public ImportImageCoroutine(CaptionResult captionResult, ImportImageActivity importImageActivity, Continuation continuation) {
        super(2, continuation);
        this.$captionResult = captionResult;
        this.this$0 = importImageActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // create copies the captured caption result and activity into a fresh instance for each
        // start; invoke uses it and runs the body at once.
        return new ImportImageCoroutine(this.$captionResult, this.this$0, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ImportImageCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure result passed in by the coroutine machinery before any UI work.
        ResultKt.throwOnFailure(obj);
        IdGenerator.INSTANCE.changeMode("import_picture", "default");
        CaptionResult captionResult = this.$captionResult;
        String result = null;
        // A null result and a null or empty caption take the same branch: recognition is reported
        // as failed with empty text, and the cm_setting_img_result string is shown instead.
        if (TextUtils.isEmpty(captionResult != null ? captionResult.caption : null)) {
            IdGenerator.reportRecognition("import_picture", "", null, false);
            result = StringLogHelper.getString(CommonApplication.Companion, R.string.cm_setting_img_result, "getString(...)");
        } else {
            String invalidText = StringLogHelper.getString(CommonApplication.Companion,
                    R.string.cm_environment_description_result_invalid, "getString(...)");
            String captionText;
            // When textutil.StringUtils.contains finds the invalid-description text in the
            // caption, the recognition is reported with success false; any other non-empty caption
            // is reported as successful.
            if (captionResult != null && (captionText = captionResult.caption) != null
                    && textutil.StringUtils.contains(captionText, invalidText)) {
                IdGenerator.reportRecognition("import_picture", captionResult.caption, null, false);
            } else {
                IdGenerator.reportRecognition("import_picture", String.valueOf(captionResult != null ? captionResult.caption : null), null, true);
            }
            // In both non-empty cases the caption itself is displayed, including one that holds
            // the invalid-description text.
            if (captionResult != null) {
                result = captionResult.caption;
            }
        }
        ImportImageActivity importImageActivity = this.this$0;
        TextView textView = importImageActivity.resultText;
        if (textView != null) {
            textView.setText(result);
        }
        // The result is prefixed with the cm_img_des_result label and a colon for both the text
        // and the image content descriptions, and focus is then sent to the result text so a
        // screen reader announces it.
        if (AccessibilityUtils.isTalkBackEnabled()) {
            View view = importImageActivity.resultText;
            if (view != null) {
                StringBuilder sb = new StringBuilder();
                l1_2.z(CommonApplication.Companion, R.string.cm_img_des_result, "getString(...)", sb, ':');
                sb.append(result);
                view.setContentDescription(sb.toString());
            }
            View view2 = importImageActivity.imageView;
            if (view2 != null) {
                StringBuilder sb2 = new StringBuilder();
                l1_2.z(CommonApplication.Companion, R.string.cm_img_des_result, "getString(...)", sb2, ':');
                sb2.append(result);
                view2.setContentDescription(sb2.toString());
            }
            AccessibilityUtils.sendFocusEvent(importImageActivity.resultText);
        } else if (result != null) {
            TtsSpeaker ttsSpeaker = TtsSpeaker.INSTANCE;
            StringBuilder sb3 = new StringBuilder();
            l1_2.z(CommonApplication.Companion, R.string.cm_img_des_result, "getString(...)", sb3, ':');
            sb3.append(result);
            TtsSpeaker.speakStatementDefault(ttsSpeaker, sb3.toString());
        }
        VisionLog.info(importImageActivity.pageTag, StringLogHelper.concat("setting-imageDescription result:", result));
        return Unit.INSTANCE;
    }
}
