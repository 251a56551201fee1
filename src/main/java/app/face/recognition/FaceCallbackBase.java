/*
 * Maps a recognition outcome to one of many overridable callbacks. A success goes through
 * onRecognized, which may flip the result rect horizontally before it calls the abstract
 * onFaceRecognized. An error goes through onRecognizeError, which logs the code, applies the same
 * flip when a result is given, then loads a localized message from resources and calls the
 * matching hook. Subclasses choose mirroring through isMirrorEnabled and the tag used in logs
 * through getListenerName. Every hook except onFaceRecognized and onFaceAlreadyExists does nothing
 * by default.
 */
package app.face.recognition;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.compat.StringLogHelper;
import app.ui.AppContext;
import app.util.CommonUtils;
import app.util.ScreenUtils;
import app.util.VisionLog;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.facedetect.R;

import kotlin.jvm.internal.Intrinsics;

import recycler.diff.RecognitionResult;

/**
 * Receiver of a face-memory recognition: turns the engine's result code into the matching
 * callback. This is the face half of FaceRecognitionCallback, whose file merges it with unrelated
 * classes of the minified build.
 */
public abstract class FaceCallbackBase {

    /**
     * The default is no mirroring, so rects and the left and right shift hints pass through
     * unchanged unless a subclass returns true.
     */
    public boolean isMirrorEnabled() {
        return false;
    }

    /**
     * With mirroring on, the result rect is flipped in place before the subclass sees it.
     */
    public void onRecognized(Bitmap bitmap, RecognitionResult result) {
        // The flip is measured against the current screen width from ScreenUtils, not against the
        // bitmap's width.
        if (isMirrorEnabled()) {
            // A null rect passes the cast, is logged as null, and is then left alone by the null
            // check below.
            Rect rect = (Rect) result.rect;
            float screenWidth = ScreenUtils.getScreenWidth();
            String log = "mirroredRect screenWidth=" + screenWidth + " bbox=" + rect;
            // The string is built just above and is never null, so this check always passes.
            Intrinsics.checkNotNullParameter(log, "log");
            // The rect is logged only when CommonUtils.isApkInDebug reports a debug build.
            if (CommonUtils.isApkInDebug()) {
                VisionLog.debug("PointUtil", log);
            }
            if (rect != null) {
                int left = rect.left;
                // The old left is saved because right is computed from it after left is
                // overwritten. For example, with width 1080, left 100 and right 300 become left
                // 780 and right 980.
                rect.left = (int) (screenWidth - rect.right);
                rect.right = (int) (screenWidth - left);
            }
        }
        // This call runs whether or not the flip applied, so a null rect still reaches the
        // subclass unflipped.
        onFaceRecognized(bitmap, result);
    }

    /**
     * Code 1 calls onFaceNotDetected with no text; 2 and 3 go to onFaceNotFound; 4 and 5 go to the
     * too-small and too-large hooks; 6 goes to onNoMainFace; 7 goes to onFaceAngleTooLarge; 8 goes
     * to onFaceAlreadyExists; 10 to 13 go to onFaceShifted; 22 goes to onInvalidFace.
     */
    public void onRecognizeError(int errorCode, RecognitionResult result) {
        // The third argument of the log is getListenerName, which a subclass may override to tag
        // its own lines.
        StringLogHelper.logInt("FaceRecognizedListener errorCode = ", errorCode, getListenerName());
        // Unlike onRecognized, this method accepts a null result: the flip is skipped and the
        // switch still runs.
        if (result != null && isMirrorEnabled()) {
            Rect rect = (Rect) result.rect;
            float screenWidth = ScreenUtils.getScreenWidth();
            String log = "mirroredRect screenWidth=" + screenWidth + " bbox=" + rect;
            Intrinsics.checkNotNullParameter(log, "log");
            if (CommonUtils.isApkInDebug()) {
                VisionLog.debug("PointUtil", log);
            }
            if (rect != null) {
                // This is the same flip as in onRecognized. For example, with width 720, left 40
                // and right 200 become left 520 and right 680.
                int left = rect.left;
                rect.left = (int) (screenWidth - rect.right);
                rect.right = (int) (screenWidth - left);
            }
        }
        // Error code 22 means an invalid face. Any code not listed here, 9 included, is dropped
        // with no callback.
        if (errorCode != 22) {
            switch (errorCode) {
                case 1:
                    onFaceNotDetected();
                    return;
                case 2:
                case 3: {
                    CommonApplication.Companion.getClass();
                    // Each message is read from the application's resources at the moment of the
                    // error, so it follows the current locale.
                    String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_not_found_new);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    onFaceNotFound(message);
                    return;
                }
                case 4: {
                    CommonApplication.Companion.getClass();
                    String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_too_small);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    onFaceTooSmall(message);
                    return;
                }
                case 5: {
                    CommonApplication.Companion.getClass();
                    String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_too_large);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    onFaceTooLarge(message);
                    return;
                }
                case 6: {
                    CommonApplication.Companion.getClass();
                    String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_no_main_face);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    onNoMainFace(message);
                    return;
                }
                case 7: {
                    CommonApplication.Companion.getClass();
                    String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_angle_large);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    onFaceAngleTooLarge(message);
                    return;
                }
                case 8: {
                    CommonApplication.Companion.getClass();
                    String message = AppContext.getApplication2().getResources().getString(R.string.face_record_already_have_same_face);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    // Only this case forwards result, which may be null here, to the abstract
                    // onFaceAlreadyExists.
                    onFaceAlreadyExists(message, result);
                    return;
                }
                case 10: {
                    // With mirroring on, the left and right hints are swapped so the message
                    // matches what the user sees.
                    if (isMirrorEnabled()) {
                        CommonApplication.Companion.getClass();
                        String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_shifted_right);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        onFaceShifted(message);
                        return;
                    }
                    CommonApplication.Companion.getClass();
                    String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_shifted_left);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    onFaceShifted(message);
                    return;
                }
                // Code 11 mirrors code 10: it gives the right hint by default and the left hint
                // when mirroring is on.
                case 11: {
                    if (isMirrorEnabled()) {
                        CommonApplication.Companion.getClass();
                        String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_shifted_left);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        onFaceShifted(message);
                        return;
                    }
                    CommonApplication.Companion.getClass();
                    String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_shifted_right);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    onFaceShifted(message);
                    return;
                }
                // The up and down hints for codes 12 and 13 are never swapped, because the flip
                // above is horizontal only.
                case 12: {
                    CommonApplication.Companion.getClass();
                    String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_shifted_up);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    onFaceShifted(message);
                    return;
                }
                case 13: {
                    CommonApplication.Companion.getClass();
                    String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_shifted_down);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    onFaceShifted(message);
                    return;
                }
                default:
                    return;
            }
        } else {
            CommonApplication.Companion.getClass();
            String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_not_invaild);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            onInvalidFace(message);
        }
    }

    /**
     * This hook is abstract, so every subclass must handle a duplicate face. result is whatever
     * onRecognizeError received, so it can be null.
     */
    public abstract void onFaceAlreadyExists(String errorMessage, RecognitionResult result);

    /**
     * Overriding this changes the tag passed to the error log in onRecognizeError.
     */
    public String getListenerName() {
        return "FaceRecognizedListener";
    }

    /**
     * By default this only checks that the message is non-null. Error code 22 and
     * notifyAlbumFaceInvalid both end here unless a subclass overrides it.
     */
    public void onInvalidFace(String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
    }

    public void onNoMainFace(String message) {
    }

    public void onFaceAngleTooLarge(String message) {
    }

    /**
     * Sends the album variant of the invalid-face text straight to the listener's onInvalidFace,
     * without going through the error-code switch. A null listener throws on the call.
     */
    public static void notifyAlbumFaceInvalid(FaceCallbackBase faceRecognizeListener) {
        CommonApplication.Companion.getClass();
        String string = AppContext.getApplication2().getResources().getString(R.string.face_album_error_face_not_invaild);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        faceRecognizeListener.onInvalidFace(string);
    }

    /**
     * This hook receives all four shift hints, codes 10 to 13, and only the message tells them
     * apart.
     */
    public void onFaceShifted(String message) {
    }

    public void onFaceTooLarge(String message) {
    }

    /**
     * This is the only error hook that gets no message argument.
     */
    public void onFaceNotDetected() {
    }

    public void onFaceTooSmall(String message) {
    }

    /**
     * Receives the same bitmap and result that onRecognized got, after any flip has been applied.
     */
    public abstract void onFaceRecognized(Bitmap bitmap, RecognitionResult result);

    public void onFaceNotFound(String message) {
    }
}
