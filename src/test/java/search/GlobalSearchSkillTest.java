/*
 * Robolectric tests of the local search skill. askTheSkill builds the input bundle and a callback,
 * calls SpeechHelper.factory.openGlobalSearch and pumps the main looper until a bundle arrives or
 * ten seconds pass. One test binds GlobalSearchBinder to the global search intent and checks the
 * query, the caller and the ranked results. The other makes the intent unbindable and checks the
 * failure bundle.
 */
package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import app.evmevik.EvmeVikHelper;
import app.remote.CallResult;
import app.remote.GptLinkCallback;
import app.speech2.SpeechHelper;

import opensearch.OpenSearchClient;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search skill: the app's skill listener (the EvmeVikHelper it holds) is asked for a
 * local search; it binds the phone's global search, sends the query and answers the skill's
 * callback with the results, best score first.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchSkillTest {

    /** A fresh process: no search link made yet. */
    @Before
    public void freshProcess() {
        // Both are static, so a binding made in an earlier test would otherwise be reused.
        EvmeVikHelper.searchManager = null;
        OpenSearchClient.instance = null;
    }

    /** The skill's request for the query, answered to the returned holder. */
    private static AtomicReference<Bundle> askTheSkill(String query, long timeoutMillis) throws Exception {
        // onResult2 may run on another thread; AtomicReference makes its value visible to the
        // polling loop.
        AtomicReference<Bundle> answer = new AtomicReference<>();
        GptLinkCallback callback = new GptLinkCallback() {
            @Override public void onResult2(CallResult req, boolean isFinal, Bundle result) { answer.set(result); }
            @Override public void destroy() { }
            @Override public IBinder asBinder() { return null; }
        };
        Bundle input = new Bundle();
        input.putString("query_criteria", query);
        input.putLong("query_timeout", timeoutMillis);
        input.putString("serviceId", "search");
        input.putString("operationId", "localSearch");
        SpeechHelper.factory.openGlobalSearch(RuntimeEnvironment.getApplication(), input, callback);
        long end = System.currentTimeMillis() + 10_000;
        // Stops at the first answer. After 10 s it returns the holder empty, so get() gives null
        // and the test fails where the bundle is used.
        while (answer.get() == null && System.currentTimeMillis() < end) {
            // Runs posted main-thread work, such as the service connection callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer;
    }

    @Test
    public void aLocalSearchAnswersTheSkillWithTheGlobalSearchResultsBestFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalSearchBinder globalSearch = new GlobalSearchBinder(
                "[{\"title\":\"Notes\",\"score\":0.4},{\"title\":\"Calendar\",\"score\":0.7},{\"title\":\"Note to Kim\",\"score\":0.9}]");
        // Makes bindService for this action and package connect to the binder above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.vivo.globalsearch.OpenSearchService").setPackage("com.vivo.globalsearch"),
                new ComponentName("com.vivo.globalsearch", "com.vivo.globalsearch.OpenSearchService"), globalSearch);

        Bundle result = askTheSkill("note", 3000).get();
        assertEquals("note", globalSearch.query);
        assertEquals(app.getPackageName(), globalSearch.caller);
        assertEquals(0, result.getInt("retCode"));
        assertEquals("localSearch", result.getString("resultType"));
        JSONArray items = new JSONArray(result.getString("output"));
        // The binder has already dropped Calendar. The skill orders the two that remain by score,
        // 0.9 before 0.4, although the binder returned them in list order.
        assertEquals(2, items.length());
        assertEquals("Note to Kim", items.getJSONObject(0).getString("title"));
        assertEquals("Notes", items.getJSONObject(1).getString("title"));
        // Only checks that some reply text is present, not its wording.
        assertTrue(result.getString("rspForHuman").length() > 0);
    }

    @Test
    public void withoutTheGlobalSearchAppTheSkillAnswersThatSearchFailed() throws Exception {
        // No app on the phone serves the search service: binding it fails.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.vivo.globalsearch.OpenSearchService");

        Bundle result = askTheSkill("note", 300).get();
        // A failed bind still answers, with retCode 1, reason common_fail and the query echoed
        // back.
        assertEquals(1, result.getInt("retCode"));
        assertEquals("common_fail", result.getString("reason"));
        assertEquals("note", result.getString("query_criteria"));
    }
}
