package app.recognize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import app.camera2.CameraFragment;
import app.camera2.CameraFragmentTest;
import app.camera2.ShadowCameraStillCapture;
import app.camera2.ShadowPreviewFrames;
import app.camera2.ShadowPreviewSurfaceView;
import app.face.recognition.FaceRecognitionCallback;
import app.lorvorix.ImageSizeAdjuster;
import app.model.ModelUtils;
import app.tts.TtsSpeaker;
import app.util.CommonUtils;
import app.util.TtsManager;
import facedetect.ShadowYuvToRgb;

import com.vivo.evmevik.ShadowClassPathDexFile;
import com.vivo.evmevik.chat.ChatOnline;
import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.settings.ui.SettingsActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTextToSpeech;

import standin.LlmServer;

/**
 * Discover on the camera home describes what the camera sees aloud (default mode), freezes
 * the camera's frame, describes it, opens the voice chat about it and goes back to the live view; the frames come from the camera
 * stand-in through the camera home's session. The tests run in a sandbox of their own (instrumentedPackages): the platform support and the vocabulary are read once per
 * process, and the other tests' process has read them on a phone without the model.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowPreviewSurfaceView.class, ShadowCameraStillCapture.class, ShadowPreviewFrames.class,
        ShadowYuvToRgb.ShadowFrameAllocation.class, ShadowYuvToRgb.ShadowIntrinsic.class}, instrumentedPackages = "caption")
public class RecognizeFragmentTest {
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Speech under way is cut off with the test, as leaving the page does; the statics a test leaves
     * end with it, as a process's do: the speech engine with its spoken texts (the next home's resume
     * makes one for its application) and the last tap's time (a tap within 800 ms of it is dropped
     * as a double tap).
     */
    @After
    public void endTheProcess() throws Exception {
        TtsSpeaker.reset();
        await(() -> !TtsSpeaker.speakingFlag.get());
        TtsManager.INSTANCE.tts = null;
        CommonUtils.lastActionTime = 0;
    }

    static RecognizeFragment discoverWithCameraRunning() {
        MainActivity activity = CameraFragmentTest.homeWithCameraRunning(null);
        return (RecognizeFragment) activity.componentController.getCurrentFragment();
    }

    /** A phone whose NPU runs the description model, with the model installed as its download leaves it. */
    public static void installDescriptionModel() throws Exception {
        ShadowSystemProperties.override("ro.vivo.product.platform", "MT6989");
        ShadowSystemProperties.override("ro.vivo.product.solution", "mtk");
        Application app = RuntimeEnvironment.getApplication();
        File model = new File(app.getFilesDir(), "EnvModel");
        model.mkdirs();
        Files.write(new File(model, "configmtk.json").toPath(),
                "{\"encoder\":{\"platform_name\":\"MT6989\"}}".getBytes(StandardCharsets.UTF_8));
        List<String> vocab = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            vocab.add("[unused" + i + "]");
        }
        vocab.addAll(List.of("[UNK]", "[CLS]", "[SEP]", "a ", "red", "green", "blue", "white", "black", " scene"));
        Files.write(new File(model, "vocab.txt").toPath(), vocab, StandardCharsets.UTF_8);
        ModelUtils.putInstallModelDir(model.getPath(), false);
        ModelUtils.putInstallVersion(1L, false);
    }

    /** A description as the speaker hands it to the engine (a run of punctuation as its one marker). */
    public static String said(String description) {
        return TtsSpeaker.symbolPattern.matcher(description).replaceAll(TtsSpeaker.symbolReplacement);
    }

    /** Waits until the engine has been handed the description, as the speaker hands it on. */
    private static void assertSpoken(ShadowTextToSpeech speech, String description) throws InterruptedException {
        await(() -> speech.getSpokenTextList().contains(said(description)));
        assertTrue(speech.getSpokenTextList().toString(), speech.getSpokenTextList().contains(said(description)));
    }

    /** A wall of one colour before the phone held upright. */
    private static Bitmap wall(int colour) {
        Bitmap scene = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        scene.eraseColor(colour);
        return scene;
    }

    @Test
    public void discoverDescribesWhatTheCameraSeesAndAFrozenFrameOfAnotherSceneThenGoesBackToTheLiveCamera() throws Exception {
        installDescriptionModel();
        RecognizeFragment discover = discoverWithCameraRunning();
        ShadowTextToSpeech speech = shadowOf(TtsManager.INSTANCE.tts);

        // A red wall before the camera: its live frames are described aloud.
        ShadowCameraStillCapture.scene = wall(Color.rgb(200, 30, 30));
        assertSpoken(speech, "a red scene。");

        // Turned to a blue wall, the user freezes it while the red one is still told (live frames
        // wait for the speech): the frozen frame is the camera's still of the blue wall, described
        // aloud.
        ShadowCameraStillCapture.scene = wall(Color.BLUE);
        discover.mBtnFreeze.performClick();
        assertSpoken(speech, "a blue scene。");
        CameraFragment camera = discover.cameraController.fragment;
        assertEquals(1, discover.mState);
        assertTrue(camera.isFreeze);
        assertNotNull(discover.mBitmap);
        assertEquals(64, discover.mBitmap.getWidth());
        assertEquals(View.VISIBLE, discover.mClyCaptureOperator.getVisibility());
        // Frozen, the bar offers chat, back to preview and more, not freeze again.
        assertTrue(discover.mBtnOther.isShown() && discover.mBtnPreview.isShown() && discover.mBtnMore.isShown());
        assertFalse(discover.mBtnFreeze.isShown());

        // Online and signed in, the microphone allowed: the first tap on the frozen frame's chat
        // button opens the voice chat about it.
        LlmServer llm = ChatOnline.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        discover.mBtnOther.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        llm.close();
        Intent chat = shadowOf(discover.requireActivity()).getNextStartedActivity();
        assertEquals(new ComponentName(discover.requireActivity(), "com.vivo.evmevik.chat.auto.AutoChatActivity"), chat.getComponent());
        assertEquals(64, FaceRecognitionCallback.cachedBitmap.getWidth());

        // The user goes back live a moment later: the camera drops a start within 300 ms of its last
        // (a warm process gets here sooner).
        Thread.sleep(300);
        discover.mBtnPreview.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, discover.mState);
        assertFalse(camera.isFreeze);
        assertEquals(View.GONE, discover.mIvShow.getVisibility());
        assertEquals(View.VISIBLE, discover.mClyFreeze.getVisibility());
        // Live again, the freeze button is back and the frozen frame's buttons are gone.
        assertTrue(discover.mBtnFreeze.isShown());
        assertFalse(discover.mBtnOther.isShown() || discover.mBtnPreview.isShown());
        // Back live, once the engine has told the frozen frame, a green wall is described.
        speech.getUtteranceProgressListener().onDone("talkback_22");
        ShadowCameraStillCapture.scene = wall(Color.GREEN);
        assertSpoken(speech, "a green scene。");
    }

    /**
     * A microphone request the user cancels is answered with nothing (as is one made while another
     * request is open): nothing is allowed, so the frozen frame's chat button opens no chat.
     */
    @Test
    public void aCancelledMicrophoneRequestOpensNoChat() throws Exception {
        // The model installed as in the other test (this class's sandbox reads the phone's model
        // support once), and a black wall before the camera.
        installDescriptionModel();
        // Notifications allowed before: the home asks for nothing else meanwhile.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        RecognizeFragment discover = discoverWithCameraRunning();
        ShadowCameraStillCapture.scene = wall(Color.BLACK);
        discover.mBtnFreeze.performClick();
        await(() -> discover.mBitmap != null);
        LlmServer llm = ChatOnline.start();
        discover.mBtnOther.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity home = shadowOf(discover.requireActivity());
        ShadowActivity.IntentForResult asked = home.getNextStartedActivityForResult();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO),
                Arrays.asList(asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        home.receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        llm.close();
        for (Intent started; (started = home.getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), String.valueOf(started.getComponent()).contains("AutoChatActivity"));
        }
    }

    @Test
    public void afterSettingsOpenedOverTheHomeAndClosedDiscoverDescribesTheCamerasNextScene() throws Exception {
        installDescriptionModel();
        ShadowClassPathDexFile.routesToThisApp();
        ActivityController<MainActivity> home = CameraFragmentTest.startHomeWithCameraRunning(null);
        ShadowTextToSpeech speech = shadowOf(TtsManager.INSTANCE.tts);
        ShadowCameraStillCapture.scene = wall(Color.rgb(200, 30, 30));
        assertSpoken(speech, "a red scene。");
        speech.getUtteranceProgressListener().onDone("talkback_22");

        // The settings icon opens Settings over the home (its window hides: the home stops); back
        // closes it and the home comes to the front again.
        home.get().tabsLayout.firstIcon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        home.pause();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, next).setup();
        home.stop();
        shadowOf(Looper.getMainLooper()).idle();
        settings.get().onBackPressed();
        assertTrue(settings.get().isFinishing());
        settings.pause();
        home.restart().resume();
        settings.stop().destroy();

        // Discover describes the next scene the camera sees.
        ShadowCameraStillCapture.scene = wall(Color.GREEN);
        assertSpoken(speech, "a green scene。");
    }

    @Test
    public void aFrozenFrameShowsTheSceneUpright() throws Exception {
        installDescriptionModel();
        RecognizeFragment discover = discoverWithCameraRunning();
        // Before the phone held upright: a green strip down the left, red above, blue below.
        Bitmap scene = Bitmap.createBitmap(36, 80, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.RED);
        Canvas canvas = new Canvas(scene);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        canvas.drawRect(0, 40, 36, 80, paint);
        paint.setColor(Color.GREEN);
        canvas.drawRect(0, 0, 12, 80, paint);
        ShadowCameraStillCapture.scene = scene;
        discover.mBtnFreeze.performClick();
        // Shown and told (the telling is cut off with the test).
        await(() -> discover.mIvShow.getDrawable() instanceof BitmapDrawable && TtsSpeaker.speakingFlag.get());

        Bitmap shown = ((BitmapDrawable) discover.mIvShow.getDrawable()).getBitmap();
        int w = shown.getWidth(), h = shown.getHeight();
        assertEquals(Color.GREEN, near(shown.getPixel(w / 10, h / 2)));
        assertEquals(Color.RED, near(shown.getPixel(w * 3 / 4, h / 5)));
        assertEquals(Color.BLUE, near(shown.getPixel(w * 3 / 4, h * 4 / 5)));
    }

    @Test
    public void sizingTheFrozenFrameOnAFoldableKeepsItsFrameLayoutParams() {
        RecognizeFragment discover = discoverWithCameraRunning();
        // The frame's view sits in a FrameLayout; a foldable sizes it after the freeze.
        new ImageSizeAdjuster(discover.mIvShow, 1).run();
        assertNotNull(discover.mIvShow.getLayoutParams());
    }

    /** The pure colour a JPEG's pixel stands for. */
    private static int near(int pixel) {
        return Color.rgb(Color.red(pixel) > 128 ? 255 : 0, Color.green(pixel) > 128 ? 255 : 0, Color.blue(pixel) > 128 ? 255 : 0);
    }
}
