/*
 * Camera capture listener shared by the document and face screens: kind 0 means the document
 * fragment, and any other kind means the face fragment. onStart calls postDocVisibility(false) or
 * disables capture, then plays the presenter's media player if there is one. onFinish announces
 * the finish message on view through accessibility, undoes the onStart change, and posts a
 * follow-up task through MainThreadPoster with an 800 ms delay.
 */
package app.detect;

import android.media.MediaPlayer;
import android.view.View;

import app.camera.base.CameraActivity;
import app.camera2.CameraTakeListener;
import app.util.VisionLog;
import facedetect.FaceDetectFragment;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.docdetect.mvp.DocAndCardPresenter;
import com.vivo.evmevik.facedetect.mvp.FaceDetectPresenter;

import app.thread.MainThreadPoster;

/**
 * 拍照开始与结束时的回调
 */
public final class TakeCallback implements CameraTakeListener {
    /**
     * kind must match the target's class. 0 needs a DocAndCardFragment and anything else needs a
     * FaceDetectFragment, or the casts throw.
     */
    public final int kind;
    public final CameraActivity target;
    /**
     * view receives the accessibility announcement in onFinish. It may be null, which skips only
     * the announcement.
     */
    public final View view;

    public TakeCallback(CameraActivity target, View view, int kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }

    public final void onStart() {
        // 拍照开始时的音效
        CameraActivity target = this.target;

        switch (kind) {
            case 0: {
                DocAndCardFragment fragment = (DocAndCardFragment) target;
                // The visibility change happens before the sound and is reversed in onFinish.
                fragment.postDocVisibility(false);

                DocAndCardPresenter presenter = (DocAndCardPresenter) fragment.getPresenter2();
                if (presenter != null) {
                    // When the presenter or its player is null, no sound plays, but capture still
                    // proceeds.
                    MediaPlayer mediaPlayer = presenter.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
                break;
            }
            default: {
                VisionLog.error("FaceDetectFragment", "startTake");
                FaceDetectFragment fragment = (FaceDetectFragment) target;
                // Capture stays disabled on the face screen until onFinish re-enables it.
                fragment.setCaptureEnabled(false);

                FaceDetectPresenter presenter = (FaceDetectPresenter) fragment.getPresenter2();
                if (presenter != null) {
                    MediaPlayer player = presenter.player;
                    if (player != null) {
                        player.start();
                    }
                }
                break;
            }
        }
    }

    public final void onFinish() {
        // 拍照结束的无障碍朗读，设置可用状态
        int kind = this.kind;
        View view = this.view;
        CameraActivity target = this.target;

        switch (kind) {
            case 0: {
                if (view != null) {
                    // The finish text is read from the application resources and announced on
                    // view.
                    String text = CommonApplication.Companion.getApplication2().getResources().getString(R.string.cm_tts_take_photo_over);

                    view.announceForAccessibility(text);
                }

                DocAndCardFragment fragment = (DocAndCardFragment) target;
                fragment.postDocVisibility(true);

                VisionLog.debug("DocAndCardFragment", "takeFinish");
                // The task is built with code 20 and the fragment, and runs after 800 ms. The face
                // branch uses code 21.
                Runnable task = new androidx.activity.b_2(20, fragment);
                MainThreadPoster.postDelayed(task, 800L);
                break;
            }
            default: {
                FaceDetectFragment fragment = (FaceDetectFragment) target;
                // Unlike the document branch, capture is restored before the announcement.
                fragment.setCaptureEnabled(true);

                if (view != null) {
                    String text = CommonApplication.Companion.getApplication2().getResources().getString(R.string.cm_tts_take_photo_over);

                    view.announceForAccessibility(text);
                }
                VisionLog.debug("FaceDetectFragment", "takeFinish");
                Runnable task = new androidx.activity.b_2(21, fragment);
                MainThreadPoster.postDelayed(task, 800L);
                break;
            }
        }
    }
}
