/*
 * View contract that RecognizePresenter drives, built on CameraView: progress and loading state,
 * showing and clearing results, the scan lifecycle, model selection and display, camera
 * visibility, readiness and release, and frozen-state queries.
 */
package app.recognize;

import android.graphics.Bitmap;

import app.camera.base.CameraView;
import app.camera2.RecognizeLambda;
import app.lorvorix.ChatStatus;
import app.lorvorix.PresenterTask;

import java.util.ArrayList;
import java.util.List;

public interface RecognizeView extends CameraView {

    boolean isLoading();

    boolean isFrozen();

    void showProgress();

    void hideProgress();

    void updateList(ArrayList arrayList);

    void setCallback(RecognizeLambda recognizeLambda);

    void showResult(PresenterTask presenterTask);

    void clearResult();

    void showResultText(String str, boolean z);

    void onCameraOpen();

    void refreshView();

    List recognizeBitmap(Bitmap bitmap);

    void hideCamera();

    void showCamera();

    void stopScan();

    void selectModel(int i);

    void showModel(ChatStatus chatStatus, int i);

    /**
     * ViewReleaseCoroutine calls this through the presenter's view field when that field is set.
     */
    void releaseCamera();

    boolean isCameraReady();

    void startScan();

    void resumeScan();

    void pauseScan();

    boolean isSupported();

    void resetState();

    Integer getCurrentModel();

    String getSelectedName();

    /**
     * The current preview frame as a bitmap, null when none has come yet.
     */
    Bitmap captureImageSync();
}
