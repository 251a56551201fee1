package main.guide;

import app.coroutine.CoroutineLauncher;

import com.vivo.evmevik.main.MainActivity;

import kotlinx.coroutines.Dispatchers;

import modeldownload.DownloadResultListener;

/**
 * The main screen's listener on the image description model's download (registered when the model
 * is not ready at start): once a downloaded model is unpacked, UnzipFinishCoroutine relabels the
 * first tab for the model.
 */
public final class ModelInstallListener implements DownloadResultListener {
    public final MainActivity activity;

    public ModelInstallListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onDownloadResult(String modelPath, int downloadResultCode, boolean downloadSuccess) {
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onUnzipResult2(String modelPath, boolean installSuccess) {
        if (installSuccess) {
            CoroutineLauncher.launch(activity, Dispatchers.getIO(), new UnzipFinishCoroutine(activity, null), 0);
        }
    }
}
