/*
 * TtsManager.INSTANCE is started with initEngine, and the shadow's init listener is then called
 * with a status by hand. On success, speak hands its text to the engine with QUEUE_FLUSH and the
 * language parameter, and the utterance listener's start, range and done events reach the callback
 * in order. On failure the engine is dropped, so speak reports finish at once. The callback
 * records each event as a string, so the order it was called in can be compared as one list.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;

/** The app's speech output: the engine is started once, then results are spoken at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = W5.BaseApplication.class)
public class TtsManagerTest {
    private final List<String> heard = new ArrayList<>();
    /**
     * Each event becomes one string; onSpeaking records its count, which comes from the range
     * start.
     */
    private final TtsManager.TtsCallback callback = new TtsManager.TtsCallback() {
        @Override public void onStart(int speakTime) { heard.add("start"); }
        @Override public void onSpeaking(int currentSpokenTimes) { heard.add("at " + currentSpokenTimes); }
        @Override public void onCompleted(String utteranceId) { heard.add("done " + utteranceId); }
        @Override public void onFinish() { heard.add("finish"); }
    };

    @Test
    public void speaksTextInPlaceOfTheQueueAndReportsItsProgress() {
        ShadowTextToSpeech engine = startEngine(TextToSpeech.SUCCESS);
        TtsManager.INSTANCE.speak("前方有一把椅子", callback);

        assertEquals("前方有一把椅子", engine.getLastSpokenText());
        // QUEUE_FLUSH drops anything queued, so new text cuts off speech that is still being read.
        assertEquals(TextToSpeech.QUEUE_FLUSH, engine.getQueueMode());
        assertEquals("zho", ShadowTextToSpeech.getLastParams().getString("language"));
        engine.getUtteranceProgressListener().onStart("talkback_22");
        // The range starting at 3 reaches onSpeaking as "at 3"; onFinish is not called on the
        // success path.
        engine.getUtteranceProgressListener().onRangeStart("talkback_22", 3, 4, 0);
        engine.getUtteranceProgressListener().onDone("talkback_22");
        assertEquals(List.of("start", "at 3", "done talkback_22"), heard);
    }

    @Test
    public void anEngineThatFailsToStartIsDroppedAndSpeakingFinishesAtOnce() {
        startEngine(TextToSpeech.ERROR);
        // An ERROR status leaves the singleton with no engine, which the next speak must handle.
        assertNull(TtsManager.INSTANCE.tts);
        TtsManager.INSTANCE.speak("前方有一把椅子", callback);
        // With no engine, speak only calls onFinish and never onStart.
        assertEquals(List.of("finish"), heard);
    }

    private static ShadowTextToSpeech startEngine(int status) {
        Application app = RuntimeEnvironment.getApplication();
        // initEngine assigns tts before initialization completes, so the shadow can be taken
        // before onInit is called.
        TtsManager.INSTANCE.initEngine(app);
        ShadowTextToSpeech engine = shadowOf(TtsManager.INSTANCE.tts);
        // Robolectric does not call the init listener, so the status is delivered here by hand.
        engine.getOnInitListener().onInit(status);
        return engine;
    }
}
