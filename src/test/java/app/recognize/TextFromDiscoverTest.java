package app.recognize;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;

import app.camera2.ShadowPreviewFrames;
import app.camera2.ShadowPreviewSurfaceView;
import app.ocr.flow.TextRecognizeModel;
import app.tts.TtsSpeaker;
import app.util.TtsManager;

import com.example.vivo.ShadowVivoOCR;

import facedetect.ShadowYuvToRgb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Job: on the camera home's Discover tab, the model selector flung to text; the camera's live
 * frames of a sign go to the OCR engine and the sign's text is spoken.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowPreviewSurfaceView.class, ShadowPreviewFrames.class, ShadowVivoOCR.class,
        ShadowYuvToRgb.ShadowFrameAllocation.class, ShadowYuvToRgb.ShadowIntrinsic.class})
public class TextFromDiscoverTest {

    /** Speech under way is cut off with the test, as leaving the page does. */
    @After
    public void stopSpeaking() throws Exception {
        TtsSpeaker.reset();
        RecognizeFragmentTest.await(() -> !TtsSpeaker.speakingFlag.get());
    }

    @Test
    public void theTextOfASignBeforeTheCameraIsSpoken() throws Exception {
        RecognizeFragment discover = RecognizeFragmentTest.discoverWithCameraRunning();
        // Default, then text.
        CodeScanFromDiscoverTest.flingDown(discover.mFlyContainer);
        assertTrue(discover.mCurModel instanceof TextRecognizeModel);
        ShadowTextToSpeech speech = shadowOf(TtsManager.INSTANCE.tts);
        // The phone held upright before a sign: the sensor's frames come turned a quarter.
        Bitmap sign = ShadowVivoOCR.sign("Exit 7", 360, 800);
        Matrix turn = new Matrix();
        turn.postRotate(-90);
        Bitmap scene = Bitmap.createBitmap(sign, 0, 0, sign.getWidth(), sign.getHeight(), turn, true);

        long end = System.currentTimeMillis() + 15_000;
        while (!speech.getSpokenTextList().toString().contains("Exit 7") && System.currentTimeMillis() < end) {
            ShadowPreviewFrames.deliver(scene);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(speech.getSpokenTextList().toString(), speech.getSpokenTextList().toString().contains("Exit 7"));
    }
}
