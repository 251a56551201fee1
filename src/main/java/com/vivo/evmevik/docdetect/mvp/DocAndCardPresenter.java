/*
 * Presenter for the document and card screen whose lifecycle callbacks prepare and end feedback.
 * onCreate loads the stored flash switch from MMKV, which is true when never saved. It then resets
 * the shared FeedbackUtils flags so reports are allowed and no recognition success is pending.
 * onDestroy stops any feedback sound.
 */
package com.vivo.evmevik.docdetect.mvp;

import app.util.FeedbackUtils;
import app.util.VisionLog;

import app.detect.DocAndCardViewModel;
import app.detect.DocAndCardView;

import android.media.MediaPlayer;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.camera.mvp.MPresenter;

import app.ui.RateLimiter;

public final class DocAndCardPresenter extends MPresenter<DocAndCardView, DocAndCardViewModel> {
    public MediaPlayer mediaPlayer;
    public boolean flashLightOn;
    public final String tag = "DocAndCardPresenter";
    public final RateLimiter settings = new RateLimiter(3, 0);

    @Override
    public final void onCreate(LifecycleOwner owner) {
        MMKV mmkv = MMKV.g();
        flashLightOn = mmkv.c("flash_light_switch", true);
        String str = tag;
        VisionLog.debug(str,"switch flash :" + flashLightOn);
        VisionLog.debug("SoundManager", "resetStatus");
        // These fields are static, so the reset also affects anything else that reads
        // FeedbackUtils.
        FeedbackUtils.isReportAllowed = true;
        FeedbackUtils.isRecognizeSuccessPending = false;
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        FeedbackUtils feedback = FeedbackUtils.INSTANCE;
        feedback.stopSound();
    }
}
