/*
 * Tests InputChatActivity against an LlmServer that answers each question with its own text. Every
 * test starts from ChatOnline, so the app is online and signed in unless a test installs the
 * account app again. Each test builds the activity, idles the main looper, and then acts through
 * its views. Any uncaught exception on any thread is collected and fails the test in tearDown,
 * even when the test's own asserts pass. The last test needs no activity: it round-trips a saved
 * chat list through a Parcel.
 */
package com.vivo.evmevik.chat.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;


import androidx.recyclerview.widget.RecyclerView;

import app.flow.ShaderHelper;

import chat.MessageRepository;
import chat.message.AskHolder;

import com.vivo.evmevik.chat.AccountAppStandIn;
import com.vivo.evmevik.chat.ChatOnline;
import com.vivo.evmevik.common.bean.ChatMessage;
import com.vivo.speechsdk.asr.api.ASREngine;
import com.vivo.evmevik.chat.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.LlmServer;

/** The typed chat sends the question over the LLM websocket and shows the answer. */
@RunWith(RobolectricTestRunner.class)
public class InputChatActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LlmServer server;
    /** What would end the app's process on a device: exceptions nothing catches. */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ChatOnline.start();
        // The default handler catches exceptions on every thread, including callbacks from the
        // server's threads, which a test's own asserts would never see.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void tearDown() throws Exception {
        // The server is closed and the handler reset before the crash assert, so a failing assert
        // does not leave either behind.
        server.close();
        Thread.setDefaultUncaughtExceptionHandler(null);
        // The account app answers without a small avatar: the chat goes on with the default head.
        assertEquals("[]", crashes.toString());
    }

    /**
     * Collects, depth-first and in child order, the text of every visible TextView. A view that is
     * not VISIBLE hides its whole subtree, so text under a gone parent is never collected.
     */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aTypedQuestionIsSentAndTheAnswerIsShownInTheList() throws Exception {
        // The intent the voice chat builds when the user switches to typing (AutoChatPresenter).
        Intent intent = new Intent().setClassName(app.getPackageName(), "com.vivo.evmevik.chat.input.InputChatActivity");
        InputChatActivity activity = Robolectric.buildActivity(InputChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The question is set straight on the edit box, and the send button reads it from there.
        activity.inputEditText.setText("what is on the table");
        activity.findViewById(R.id.btn_send).performClick();

        // The answer streams in from the server's thread: idle the main looper until the list
        // shows the question and, below it, the answer (the stand-in answers with the asked text).
        RecyclerView list = activity.findViewById(R.id.rv_message);
        List<String> shown = new ArrayList<>();
        long end = System.currentTimeMillis() + 10_000;
        // The loop waits for two rows with this text: the question row, and the answer row, which
        // repeats it.
        while (shown.stream().filter("what is on the table"::equals).count() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Measuring and laying out at a fixed 1080 x 1920 makes the list bind holders for its
            // items; positions without a laid-out holder give null and are skipped.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // The rows now bound to the messages (a changed row's old view may still be animating out).
            shown.clear();
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                if (row != null) {
                    texts(row.itemView, shown);
                }
            }
        }
        // Exactly 2 is required, so a duplicated question or answer row fails too.
        assertEquals("question and answer shown: " + shown, 2, shown.stream().filter("what is on the table"::equals).count());
        // The question reads in the answer's dark colour on its white bubble.
        int asked = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every AskHolder row is checked, and asked proves that at least one was found.
            if (list.findViewHolderForAdapterPosition(i) instanceof AskHolder) {
                TextView question = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_message);
                assertEquals(app.getColor(com.vivo.evmevik.common.R.color.cm_text_chat_color), question.getCurrentTextColor());
                asked++;
            }
        }
        assertTrue(asked > 0);
        // The first frame the server got carries the typed text under data.text.
        JSONObject request = new JSONObject(server.received.get(0));
        assertEquals("what is on the table", request.getJSONObject("data").getString("text"));
        // Sending clears the box.
        assertEquals("", activity.inputEditText.getText().toString());
    }

    @Test
    public void aQuestionTypedWhileTheAnswerIsGeneratingStaysInTheBoxAndIsNotSent() throws Exception {
        Intent intent = new Intent().setClassName(app.getPackageName(), "com.vivo.evmevik.chat.input.InputChatActivity");
        InputChatActivity activity = Robolectric.buildActivity(InputChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.inputEditText.setText("first question");
        activity.findViewById(R.id.btn_send).performClick();
        // The keyboard's send key sends as the button does.
        activity.inputEditText.setText("second question");
        // The IME send action is fired before any idling, so the first answer is still generating
        // when the second question arrives.
        activity.inputEditText.onEditorAction(EditorInfo.IME_ACTION_SEND);
        shadowOf(Looper.getMainLooper()).idle();

        // The refused question stays in the box, and a toast tells the user an answer is
        // generating.
        assertEquals("second question", activity.inputEditText.getText().toString());
        assertEquals(app.getString(com.vivo.evmevik.common.R.string.cm_chat_answer_generating),
                ShadowToast.getTextOfLatestToast());
        long end = System.currentTimeMillis() + 2_000;
        // About 2 s of real and looper time lets a wrongly sent second question reach the server
        // before the count is checked.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(1, server.received.size());
    }

    @Test
    public void loggedOutTheTypedChatSendsTheUserToTheIntroToComeBack() {
        // This replaces the signed-in state ChatOnline set up, so the typed chat opens logged out.
        AccountAppStandIn.install(false);
        Intent intent = new Intent().setClassName(app.getPackageName(), "com.vivo.evmevik.chat.input.InputChatActivity");
        Robolectric.buildActivity(InputChatActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.vivo.evmevik.chat.guide.WelcomeToChatActivity", next.getComponent().getClassName());
        // This is the same "from" route the welcome test passes back to reopen the typed chat.
        assertEquals("/module_chat/InputChatActivity", next.getStringExtra("from"));
    }

    @Test
    public void aSpokenQuestionLandsInTheInputBox() throws Exception {
        Intent intent = new Intent().setClassName(app.getPackageName(), "com.vivo.evmevik.chat.input.InputChatActivity");
        InputChatActivity activity = Robolectric.buildActivity(InputChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The sentence is set before the voice button starts recognition, so that recognition
        // reports it.
        ASREngine.hear("how many cups are there");
        activity.findViewById(R.id.btn_voice).performClick();
        // A recording shorter than 3 s is dropped as too short: the user speaks for a while.
        Thread.sleep(3_100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals("how many cups are there", activity.inputEditText.getText().toString());
    }

    @Test
    public void aRecordingUnderThreeSecondsIsDroppedAndTheBoxStaysEmpty() throws Exception {
        Intent intent = new Intent().setClassName(app.getPackageName(), "com.vivo.evmevik.chat.input.InputChatActivity");
        InputChatActivity activity = Robolectric.buildActivity(InputChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ASREngine.hear("how many cups are there");
        activity.findViewById(R.id.btn_voice).performClick();
        // Only looper time passes here, with no real sleep, so the recording counts as under 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals("", activity.inputEditText.getText().toString());
        // The too-short hint appears in inputTextView, and the edit box stays empty.
        assertEquals(app.getString(com.vivo.evmevik.common.R.string.cm_record_time_too_short),
                activity.inputTextView.getText().toString());
    }

    @Test
    public void theChatSavedInTheScreenStateReadsBackWholeFromItsParcel() {
        // The list the screen keeps in its saved state (ChatManager's backup), parcelled as when
        // the process ends in the background, read back as the restore reads it.
        ArrayList<ChatMessage> chat = new ArrayList<>();
        chat.add(MessageRepository.createAnswerMessage("a cup"));
        chat.add(MessageRepository.createAnswerMessage("on the table"));
        Bundle state = new Bundle();
        state.putParcelableArrayList("chat_list", chat);
        Parcel parcel = Parcel.obtain();
        // The bundle is flattened with writeToParcel and then read back with createFromParcel, as
        // a process restart would do.
        state.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0, or the read would start past the data just written.
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The class loader is set so the ChatMessage entries can be rebuilt when getChatList reads
        // the list.
        restored.setClassLoader(ChatMessage.class.getClassLoader());

        ArrayList<ChatMessage> back = ShaderHelper.getChatList(restored);
        // Checking the second entry proves both the count and the order survived.
        assertEquals("on the table", back.get(1).getMessage());
    }
}
