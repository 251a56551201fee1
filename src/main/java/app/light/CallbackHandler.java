/*
 * Combines three callbacks in one class whose two untyped fields are cast to match the callback
 * that fires. For activity results, type 3 handles the return from the privacy-policy screen to
 * MainActivity; any other type asks a LiveRecognizeFragment to show its cloud model update dialog.
 * As an animation-end listener, it ends a light effect's diffusion-in animation and then chains an
 * optional listener. A type that does not match the constructor's objects fails with a
 * ClassCastException when the callback runs.
 */
package app.light;

import app.lorvorix.LiveRecognizeFragment;
import app.dialog.TextCommitListener;
import app.lighteffect.AnimationDispatcher;
import app.lighteffect.AnimationEndListener;
import app.util.VisionLog;
import app.processor.RecognizeCallback;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.torviria.core.utils.MiscUtils;
import com.tencent.mmkv.MMKV;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.evmevik.main.MainActivity;

public final class CallbackHandler implements AnimationEndListener, TextCommitListener, ActivityResultCallback {
    public final int type;
    public final Object first;
    public final Object second;

    public CallbackHandler(Object target, int type, Object data) {
        this.type = type;
        this.first = target;
        this.second = data;
    }

    @Override
    public final void onActivityResult(Object output) {
        Object self = first;
        Object data = second;
        switch (type) {
            case 3:
                MainActivity activity2 = (MainActivity) self;
                ActivityResult result = (ActivityResult) output;
                VisionLog.debug("MainActivity", "after PrivacyPolicyGuideActivity finish then");
                Intent resultIntent = result.getData();
                if (result.getResultCode() == Activity.RESULT_OK && resultIntent != null) {
                    boolean isClickPositive = resultIntent.getBooleanExtra("is_click_positive_agree_privacy_policy", false);
                    // Accepting the policy during an in-screen launch closes the activity and
                    // skips the follow-up callback.
                    if (activity2.isInScreenLaunch && isClickPositive) {
                        activity2.finish();
                        break;
                    }
                }
                // In every other case, second must be a Function0. It runs when the call with key
                // "key_guide_page_show" returns true or during an in-screen launch, which includes
                // a cancelled or data-less result.
                if (MMKV.g().c("key_guide_page_show", false) || activity2.isInScreenLaunch) {
                    kotlin.jvm.functions.Function0 cb = (kotlin.jvm.functions.Function0) data;
                    cb.invoke();
                }
                break;
            default:
                MainActivity activity = (MainActivity) data;
                // Here second is the activity and first may be the fragment; if first is any other
                // object, nothing happens.
                if (self instanceof LiveRecognizeFragment) {
                    ((LiveRecognizeFragment) self).showCloudModelUpdateDialog(activity);
                }
                break;
        }
    }

    @Override
    public final void onEnd() {
        BaseSurfaceLightEffect effect = (BaseSurfaceLightEffect) first;
        AnimationEndListener listener = (AnimationEndListener) second;
        MiscUtils.d("BaseSurfaceLightEffect", "diffusion in animation end; id:" + effect.viewName);
        AnimationDispatcher dispatcher = effect.dispatcher;
        // floor(1000/30) = floor(33.33), so timeScale becomes 33.0 before the chained listener
        // runs; a null listener just skips the chain.
        dispatcher.timeScale = (float) Math.floor(1000.0F / 30);
        if (listener != null) {
            listener.onEnd();
        }
    }
}
