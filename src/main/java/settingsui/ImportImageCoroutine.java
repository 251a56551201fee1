package settingsui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.l1_2;

import app.compat.StringLogHelper;
import app.event.Analytics;
import app.tts.TtsSpeaker;
import app.util.AccessibilityUtils;
import app.util.VisionLog;
import caption.CaptionResult;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.settings.ui.ImportImageActivity;
import kotlinx.coroutines.CoroutineScope;
import stringutil.StringUtils;

/**
 * Coroutine body that shows, announces and reports the caption produced for an imported image.
 */
public final class ImportImageCoroutine extends H6.h_2 implements N6.c_2 {
    public final CaptionResult $captionResult;
    public final ImportImageActivity this$0;

    public ImportImageCoroutine(CaptionResult captionResult, ImportImageActivity importImageActivity, F6.e_2 continuation) {
        super(2, continuation);
        this.$captionResult = captionResult;
        this.this$0 = importImageActivity;
    }

    @Override
    public final F6.e_2 create(Object obj, F6.e_2 completion) {
        return new ImportImageCoroutine(this.$captionResult, this.this$0, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ImportImageCoroutine) create((CoroutineScope) p1, (F6.e_2) p2)).invokeSuspend(D6.q_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        G6.a_2 coroutineSingletons = G6.a_2.COROUTINE_SUSPENDED;
        // Rethrows if the previous step failed, before any work starts.
        d2.c_2.g0(obj);
        Analytics.INSTANCE.saveFlowInfoSwitch("import_picture", "default");
        CaptionResult captionResult = this.$captionResult;
        String result = null;
        // A null result or an empty caption counts as a failed recognition, and a fixed fallback
        // message is shown instead.
        if (TextUtils.isEmpty(captionResult != null ? captionResult.caption : null)) {
            Analytics.reportResult("import_picture", "", null, false);
            result = StringLogHelper.getString(CommonApplication.Companion, R.string.cm_setting_img_result, "getString(...)");
        } else {
            String invalidText = StringLogHelper.getString(CommonApplication.Companion,
                    R.string.cm_environment_description_result_invalid, "getString(...)");
            String captionText;
            // A caption that contains the invalid-result text is reported as a failure even though
            // it is not empty.
            if (captionResult != null && (captionText = captionResult.caption) != null
                    && textutil.StringUtils.contains(captionText, invalidText)) {
                Analytics.reportResult("import_picture", captionResult.caption, null, false);
            } else {
                // String.valueOf turns a null caption into "null"; this branch is only reached
                // with a non-empty caption.
                Analytics.reportResult("import_picture", String.valueOf(captionResult != null ? captionResult.caption : null), null, true);
            }
            if (captionResult != null) {
                result = captionResult.caption;
            }
        }
        ImportImageActivity importImageActivity = this.this$0;
        TextView textView = importImageActivity.resultText;
        if (textView != null) {
            textView.setText(result);
        }
        // With accessibility on, the result goes into content descriptions and focus is moved to
        // it; otherwise it is spoken through TTS.
        if (AccessibilityUtils.isAccessibilityEnabled()) {
            View view = importImageActivity.resultText;
            if (view != null) {
                StringBuilder sb = new StringBuilder();
                // The description is built as the result label, a colon, and then the result text.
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
            AccessibilityUtils.requestFocus(importImageActivity.resultText);
        } else if (result != null) {
            TtsSpeaker ttsSpeaker = TtsSpeaker.INSTANCE;
            StringBuilder sb3 = new StringBuilder();
            l1_2.z(CommonApplication.Companion, R.string.cm_img_des_result, "getString(...)", sb3, ':');
            sb3.append(result);
            TtsSpeaker.speakStatementDefault$default(ttsSpeaker, sb3.toString());
        }
        VisionLog.info(importImageActivity.pageTag, StringUtils.concat("setting-imageDescription result:", result));
        return D6.q_2.a;
    }
}
