/*
 * The test flings Discover's model selector from the default mode to text, puts a rendered sign
 * before the camera, and waits until the speech engine has been handed the sign's text. It reuses
 * RecognizeFragmentTest's home setup and await, and CodeScanFromDiscoverTest's fling, so it
 * follows the same shadows and statics as those classes.
 */
package app.recognize;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import app.camera2.ShadowCameraStillCapture;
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
@Config(shadows = {ShadowPreviewSurfaceView.class, ShadowCameraStillCapture.class, ShadowPreviewFrames.class, ShadowVivoOCR.class,
        ShadowYuvToRgb.ShadowFrameAllocation.class, ShadowYuvToRgb.ShadowIntrinsic.class})
public class TextFromDiscoverTest {

    /** Speech under way is cut off with the test, as leaving the page does. */
    @After
    public void stopSpeaking() throws Exception {
        // Resetting before awaiting the flag ends speech still under way, so the next test starts
        // with nothing speaking.
        TtsSpeaker.reset();
        RecognizeFragmentTest.await(() -> !TtsSpeaker.speakingFlag.get());
    }

    /** Discover with the model selector flung from the default mode to text. */
    private static RecognizeFragment textMode() {
        RecognizeFragment discover = RecognizeFragmentTest.discoverWithCameraRunning();
        // The assertion after the fling fails early if the selector lands on some mode other than
        // text.
        CodeScanFromDiscoverTest.flingDown(discover.mFlyContainer);
        assertTrue(discover.mCurModel instanceof TextRecognizeModel);
        return discover;
    }

    @Test
    public void theTextOfASignBeforeTheCameraIsSpoken() throws Exception {
        // Only the side effect matters; the fragment it returns is not needed.
        textMode();
        ShadowTextToSpeech speech = shadowOf(TtsManager.INSTANCE.tts);
        // A sign before the phone held upright.
        Bitmap scene = ShadowVivoOCR.sign("Exit 7", 360, 800);

        ShadowCameraStillCapture.scene = scene;
        // Matching on the list's string form finds the text inside any utterance, even one with
        // punctuation or other words around it.
        RecognizeFragmentTest.await(() -> speech.getSpokenTextList().toString().contains("Exit 7"));
        assertTrue(speech.getSpokenTextList().toString(), speech.getSpokenTextList().toString().contains("Exit 7"));
    }
}
