package com.vivo.evmevik.facedetect.mvp;

import app.util.FeedbackUtils;

import android.media.MediaPlayer;

import androidx.lifecycle.LifecycleOwner;

import com.vivo.evmevik.camera.mvp.MPresenter;

import facedetect.FaceDetectCoroutine;
import facedetect.FaceDetectModel;
import facedetect.FaceDetectView;

import kotlinx.coroutines.Dispatchers;

import coroutine.CoroutineLauncher;

/**
 * Presenter for face detection: work starts when the owner is created and sound feedback stops
 * when it is destroyed.
 */
public final class FaceDetectPresenter extends MPresenter<FaceDetectView, FaceDetectModel> {
    public final String tag = "FaceDetectPresenter";

    public boolean playing;
    public MediaPlayer player;
    public MediaPlayer secondPlayer;

    @Override
    public final void onCreate(LifecycleOwner owner) {
        // Starts FaceDetectCoroutine bound to this presenter on the IO dispatcher; the trailing
        // 2 is passed through to the launcher unchanged.
        CoroutineLauncher.launch(this, Dispatchers.getIO(), new FaceDetectCoroutine(this, null), 2);
    }
    @Override
    public final void onDestroy(LifecycleOwner owner) {
        // Stops any sound still playing so feedback does not outlive the screen.
        FeedbackUtils.INSTANCE.stopSound();
    }


}
