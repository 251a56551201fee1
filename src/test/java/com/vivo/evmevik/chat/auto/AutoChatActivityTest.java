package com.vivo.evmevik.chat.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;

import com.vivo.evmevik.chat.ChatOnline;
import com.vivo.evmevik.chat.R;
import com.vivo.evmevik.chat.UploadServerStandIn;
import com.vivo.evmevik.chat.input.InputChatActivity;

import app.face.recognition.FaceRecognitionCallback;
import app.helper.AppHelper;
import app.ixvibex.DefaultConfig;
import app.ui.ActivityTracker;
import app.util.CommonUtils;
import app.speech2.SpeechHelper;
import com.vivo.speechsdk.tts.api.TTSEngine;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import dialog.DialogTest;

import standin.LlmServer;

/**
 * The voice chat uploads the frozen frame, asks the LLM about it and speaks the answer;
 * switching to typing carries the talk on without sending the photo again.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoChatActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LlmServer llm;
    private UploadServerStandIn upload;

    @Before
    public void setUp() throws Exception {
        llm = ChatOnline.start();
        upload = new UploadServerStandIn();
        // A fresh process: the chat kit not yet set up by an earlier test's chat (statics outlive
        // Robolectric's per-test application), so it connects to this test's server.
        AppHelper.getConfig().isInit = false;
        // Nor is a typed chat of an earlier test still open (the voice chat would go back to it).
        ActivityTracker.activities.clear();
        // The microphone allowed, as Discover's chat button has it.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() throws Exception {
        llm.close();
        upload.close();
    }

    /** The speech engine outlives a test: what it said before this one is left out. */
    private static int spokenCount() {
        TTSEngine engine = SpeechHelper.shared.getBooster().engine;
        return engine == null ? 0 : engine.spokenTexts().size();
    }

    private static String spokenSince(int before) {
        TTSEngine engine = SpeechHelper.shared.getBooster().engine;
        List<String> texts = engine == null ? List.of() : engine.spokenTexts();
        return String.join("", texts.subList(Math.min(before, texts.size()), texts.size()));
    }

    @Test
    public void theFrozenFrameIsUploadedAndTheLlmIsAskedAboutIt() throws Exception {
        // What the Discover tab does on "ask about this" for a logged-in user (JumpActionLambda).
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        FaceRecognitionCallback.cachedBitmap = frame;
        Intent intent = new Intent().setClassName(app.getPackageName(), "com.vivo.evmevik.chat.auto.AutoChatActivity");
        int before = spokenCount();
        ActivityController<AutoChatActivity> chat = Robolectric.buildActivity(AutoChatActivity.class, intent).setup();

        long end = System.currentTimeMillis() + 10_000;
        while (llm.received.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(1, upload.uploads.size());
        assertEquals("/common/upload_doc", upload.paths.get(0));
        assertTrue(upload.uploads.get(0).contains("name=\"file\""));
        JSONObject ask = new JSONObject(llm.received.get(0));
        String question = app.getString(R.string.cm_query_message);
        assertEquals(question, ask.getJSONObject("data").getString("text"));

        // The answer streams into speech (the stand-in server answers with the asked text).
        StringBuilder spoken = new StringBuilder();
        while (!spoken.toString().equals(question) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            spoken.setLength(0);
            spoken.append(spokenSince(before));
        }
        assertEquals(question, spoken.toString());
        // Told, the chat waits for the next question: it says so, and the speaking bars are gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(app.getString(com.vivo.evmevik.common.R.string.cm_chat_continue_to_ask), chat.get().clickTips.getText().toString());
        assertEquals(View.GONE, chat.get().speckAnimView.getVisibility());
        // Paused, it offers to go on: resume in the place of pause.
        CommonUtils.lastActionTime = 0;
        chat.get().pauseButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(com.vivo.evmevik.common.R.string.cm_chat_click_to_resume), chat.get().clickTips.getText().toString());
        assertEquals(View.VISIBLE, chat.get().resumeButton.getVisibility());
        assertEquals(View.GONE, chat.get().pauseButton.getVisibility());

        // The user leaves with back and later asks about another frame: this second chat of the
        // process uploads and asks as well.
        chat.get().getOnBackPressedDispatcher().onBackPressed();
        chat.pause().stop().destroy();
        FaceRecognitionCallback.cachedBitmap = frame;
        AutoChatActivity second = Robolectric.buildActivity(AutoChatActivity.class, intent).setup().get();
        while (llm.received.size() < 2 && System.currentTimeMillis() < end + 10_000) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(2, upload.uploads.size());
        assertEquals(question, new JSONObject(llm.received.get(1)).getJSONObject("data").getString("text"));

        // The user switches to typing: the typed chat opens on the same talk and sends nothing again.
        CommonUtils.lastActionTime = 0;
        second.findViewById(R.id.btnSwitchText).performClick();
        Intent typed = shadowOf(second).getNextStartedActivity();
        assertEquals(InputChatActivity.class.getName(), typed.getComponent().getClassName());
        Robolectric.buildActivity(InputChatActivity.class, typed).setup();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(2, upload.uploads.size());
        assertEquals(2, llm.received.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMicrophoneRefusedAgainShowsTheGoToSettingsDialogWithItsTextsAndButtonsTogether() {
        // Refused once before (the flag that refusal stored), and refused again when the chat asks.
        MMKV.g().m("retention_record_audio", true);
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent().setClassName(app.getPackageName(), "com.vivo.evmevik.chat.auto.AutoChatActivity");
        AutoChatActivity chat = Robolectric.buildActivity(AutoChatActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest ask = shadowOf(chat).getLastRequestedPermission();
        chat.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView description = dialog.findViewById(R.id.message_custom);
        assertEquals(app.getString(R.string.open_authority_description), description.getText().toString());
        DialogTest.assertButtonsRightUnder(dialog, description);
    }

    @Test
    public void anUploadRefusedForAMissingAccountIdIsSpokenAsASignInHintAndNothingIsAsked() throws Exception {
        upload.code = 40000;
        upload.desc = "openid empty";
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        FaceRecognitionCallback.cachedBitmap = frame;
        Intent intent = new Intent().setClassName(app.getPackageName(), "com.vivo.evmevik.chat.auto.AutoChatActivity");
        int before = spokenCount();
        Robolectric.buildActivity(AutoChatActivity.class, intent).setup();

        String hint = app.getString(R.string.cm_chat_account_openid_empty);
        StringBuilder spoken = new StringBuilder();
        long end = System.currentTimeMillis() + 10_000;
        while (!spoken.toString().equals(hint) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            spoken.setLength(0);
            spoken.append(spokenSince(before));
        }
        assertEquals(1, upload.uploads.size());
        assertEquals(hint, spoken.toString());
        assertTrue(llm.received.isEmpty());
    }

    @Test
    public void aRefusedUploadLeavesTheSharedUploadRecordAsItWas() throws Exception {
        upload.code = 40000;
        upload.desc = "openid empty";
        FaceRecognitionCallback.cachedBitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent().setClassName(app.getPackageName(), "com.vivo.evmevik.chat.auto.AutoChatActivity");
        int before = spokenCount();
        Robolectric.buildActivity(AutoChatActivity.class, intent).setup();
        long end = System.currentTimeMillis() + 10_000;
        while (spokenSince(before).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The failure is tracked in a record of its own; the shared one is left as it was.
        assertEquals(app.getString(R.string.cm_chat_account_openid_empty), spokenSince(before));
        assertEquals(-1, DefaultConfig.defaultConfig.a);
    }
}
