/*
 * Robolectric tests open the live Q&A page inside the camera home the way a mode switch does. They
 * freeze a still frame, answer a question heard through ASREngine.hear with text from the LLM
 * server, save the frozen frame, send a signed-out user to the chat intro, and move to the error
 * state when the network drops. setUp starts the server via ChatOnline and clears the chat
 * config's init flag, and tearDown closes the server and resets ExitChecker.enabled. Waits poll in
 * real time while also moving the looper clock, so hints and timeouts posted with a delay can
 * fire.
 */
package app.lorvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.evmevik.chat.AccountAppStandIn;
import com.vivo.evmevik.chat.ChatOnline;
import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter;
import com.vivo.speechsdk.asr.api.ASREngine;
import com.vivo.speechsdk.tts.api.TTSEngine;

import app.camera.base.CameraActivity;
import app.camera2.CameraFragment;
import app.camera2.CameraFragmentTest;
import app.camera2.ShadowCameraStillCapture;
import app.camera2.ShadowPreviewSurfaceView;
import app.helper.AppHelper;
import app.monitor.ExitChecker;
import app.speech2.SpeechHelper;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.LlmServer;

/** Live Q&A on the camera view asks the LLM the spoken question and speaks its answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPreviewSurfaceView.class, ShadowCameraStillCapture.class})
public class LiveRecognizeFragmentTest {
    private LlmServer llm;

    @Before
    public void setUp() throws Exception {
        llm = ChatOnline.start();
        // The chat kit is set up afresh for this test's server (statics outlive the test's application).
        AppHelper.getConfig().isInit = false;
    }

    @After
    public void tearDown() throws Exception {
        llm.close();
        // The open-Q&A flag is a static the other screens' speech reads: later tests start with it closed.
        ExitChecker.enabled = false;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 20 ms and advances the paused looper 50 ms, so delayed posts fire.
        // After 15 s it returns quietly, leaving the callers' assertions to report the failure.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static String spokenSince(int before) {
        TTSEngine engine = SpeechHelper.shared.getBooster().engine;
        // A null engine means nothing has been spoken yet, which gives an empty result.
        List<String> texts = engine == null ? List.of() : engine.spokenTexts();
        // Joins what was spoken after the first before texts; with texts a, b, c and before 1 the
        // result is "bc". Math.min keeps subList in range if before exceeds the current count.
        return String.join("", texts.subList(Math.min(before, texts.size()), texts.size()));
    }

    /** The route's fragment in the camera home past consent, the camera running. */
    private static LiveRecognizeFragment openLivePage() {
        // A null intent starts the home without voice extras.
        MainActivity activity = CameraFragmentTest.homeWithCameraRunning(null);
        CameraFragment camera = activity.componentController.getCameraFragment();

        // The route's fragment put in the mode's place as ComponentController.switchMode does.
        CameraActivity page = (CameraActivity) ARouter.getInstance().build("/module_recognize/LiveRecognizeFragment").navigation();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.hide(activity.componentController.getCurrentFragment());
        // commitNow applies the change at once, so the page is attached before it is wired up.
        transaction.add(com.vivo.evmevik.main.R.id.fragmentContainer, page).commitNow();
        page.updateVisibility(View.VISIBLE);
        page.attachActivity(activity);
        // The page shares the running camera's operator and frame proxy, so freezing reads frames
        // from that camera.
        page.setCameraOperator(camera.cameraOperator);
        page.frameProxy = camera.frameProxy;
        shadowOf(Looper.getMainLooper()).idle();
        return (LiveRecognizeFragment) page;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    // The JPEG reader gets the still frame from the still capture.
    @Config(shadows = ShadowCameraStillCapture.JpegReader.class)
    public void aSpokenQuestionAboutTheFrozenFrameIsAskedAndItsAnswerSpoken() throws Exception {
        LiveRecognizeFragment live = openLivePage();

        // A frame is frozen to ask about.
        Bitmap scene = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.RED);
        ShadowCameraStillCapture.scene = scene;
        live.freezeButton.performClick();
        // captureState reaches 1 once the frozen still frame has arrived.
        await(() -> live.captureState == 1);
        assertEquals(1, live.captureState);

        // Live Q&A opens; after its spoken hint the microphone hears the question.
        TTSEngine engine = SpeechHelper.shared.getBooster().engine;
        // Counting what was spoken before the chat starts lets spokenSince ignore the earlier
        // speech.
        int before = engine == null ? 0 : engine.spokenTexts().size();
        // The question is queued before the click so it is heard as soon as listening starts.
        ASREngine.hear("what colour is the wall");
        live.chatButton.performClick();
        // Both the request reaching the server and the answer being spoken are needed before
        // checking.
        await(() -> !llm.received.isEmpty() && spokenSince(before).endsWith("what colour is the wall"));

        assertEquals("what colour is the wall", new JSONObject(llm.received.get(0)).getJSONObject("data").getString("text"));
        // The stand-in answers with the asked text, which is spoken after the Q&A's opening hint.
        assertTrue(spokenSince(before), spokenSince(before).endsWith("what colour is the wall"));
        // Then it listens for the next question, and the tip says so.
        LiveRecognizePresenter presenter = live.getPresenter();
        await(() -> presenter.chatStatus == ChatStatus.Waiting);
        assertEquals(ChatStatus.Waiting, presenter.chatStatus);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.vivo.evmevik.recognize.R.string.cm_chat_listening),
                live.clickTipsView.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowCameraStillCapture.JpegReader.class)
    public void savingTheFrozenFrameWritesItToThePhotoFolder() throws Exception {
        // The user has let the app keep photos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        LiveRecognizeFragment live = openLivePage();
        Bitmap scene = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.RED);
        ShadowCameraStillCapture.scene = scene;
        live.freezeButton.performClick();
        await(() -> live.captureState == 1 && live.saveButton.getVisibility() == View.VISIBLE);
        // The presenter's save folder is counted before saving; list() returns null for a missing
        // folder, which counts as 0.
        File folder = new File(live.getPresenter().saveDirectory);
        String[] before = folder.list();
        int saved = before == null ? 0 : before.length;

        live.saveButton.performClick();
        // Waits for a new file and then requires exactly one more.
        await(() -> folder.list() != null && folder.list().length > saved);

        assertEquals(saved + 1, folder.list().length);
    }

    @Test
    public void signedOutTheChatButtonSendsTheUserToTheChatIntroToComeBack() {
        // Installs a signed-out account, so the chat button cannot start Q&A.
        AccountAppStandIn.install(false);
        LiveRecognizeFragment live = openLivePage();

        live.chatButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.vivo.evmevik.chat.guide.WelcomeToChatActivity", next.getComponent().getClassName());
        // The page's route travels as "from" so the intro can bring the user back to it.
        assertEquals("/module_recognize/LiveRecognizeFragment", next.getStringExtra("from"));
        // Q&A never opened and nothing was sent to the server.
        assertFalse(ExitChecker.enabled);
        assertTrue(llm.received.isEmpty());
    }

    @Test
    public void losingTheNetworkWhileListeningPausesTheChatAndShowsTheNetworkError() throws Exception {
        LiveRecognizeFragment live = openLivePage();
        LiveRecognizePresenter presenter = live.getPresenter();
        live.chatButton.performClick();
        // The opening hint is spoken, then it listens.
        await(() -> presenter.chatStatus == ChatStatus.Waiting);
        assertEquals(ChatStatus.Waiting, presenter.chatStatus);

        // The connection drops: no network reaches the internet any more.
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // A capability set without INTERNET marks the active network as unable to reach the
        // internet. The broadcast makes the app's connectivity receivers recheck it.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> presenter.chatStatus == ChatStatus.Exception);

        assertEquals(ChatStatus.Exception, presenter.chatStatus);
        // Coming back resumes where it was.
        assertEquals(ChatStatus.Waiting, presenter.beforePauseState);
        assertEquals(View.VISIBLE, live.errorTipsView.getVisibility());
        assertEquals(app.getString(com.vivo.evmevik.recognize.R.string.cm_network_error_tips), live.errorTipsView.getText().toString());
    }
}
