/*
 * An anonymous TaskObserverStub collects each TaskResponse it receives, and the tests write an
 * incoming transaction by hand: the interface token, a 1 followed by the response's parcel, or a 0
 * for none. The delivered response keeps its body, code, extra parameters and the request it
 * answers, while gptParams arrives as null. A transaction marked 0 reaches the observer as a
 * single null response.
 */
package app.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Parcel;

import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest;
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse;

import app.response.GptParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Agent tasks: the agent app hands a task's response to the client's observer over
 * binder; the observer gets the response and the request it answers, less the GPT envelope.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskObserverStubTest {
    /**
     * The token written first must equal the descriptor the stub checks, or the transaction is
     * refused before it reaches onTaskResponse.
     */
    private static final String DESCRIPTOR = "com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerObserver";

    /**
     * A field of each test instance, so every test starts with an empty list.
     */
    private final List<TaskResponse> received = new ArrayList<>();
    private final TaskObserverStub observer = new TaskObserverStub() {
        @Override
        public void onTaskResponse(TaskResponse response) {
            received.add(response);
        }
    };

    private static HashMap<String, String> map(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Test
    public void aResponseCrossesTheBinderWithItsRequest() throws Exception {
        TaskRequest request = new TaskRequest();
        request.url = "/skill/describe";
        request.op = "describe";
        request.extendHeadParams = map("sid", "s1");
        request.extendDataParams = map("question", "what is this");
        request.extendBundleParams = new Bundle();
        TaskResponse response = new TaskResponse();
        response.taskRequest = request;
        response.code = 0;
        response.body = "a cup";
        response.extendHeadParams = map("trace", "t1");
        response.extendDataParams = new HashMap<>();
        response.extendBundleParams = new Bundle();
        response.gptParams = new GptParams();

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        // The 1 marks a non-null response whose fields follow; the stub reads this flag before it
        // builds the response.
        data.writeInt(1);
        response.writeToParcel(data, 0);
        // Transaction code 1 leads to onTaskResponse, as the received list shows.
        observer.transact(1, data, reply, 0);

        TaskResponse got = received.get(0);
        assertEquals("a cup", got.body);
        assertEquals(0, got.code);
        assertEquals("t1", got.extendHeadParams.get("trace"));
        assertEquals("describe", got.taskRequest.op);
        assertEquals("what is this", got.taskRequest.extendDataParams.get("question"));
        // gptParams was set before writing, yet arrives as null, so it does not travel with the
        // response.
        assertNull(got.gptParams);
    }

    @Test
    public void aNullResponseReachesTheObserverAsNull() throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        // A 0 flag with nothing after it makes the stub hand a null response to the observer.
        data.writeInt(0);
        observer.transact(1, data, Parcel.obtain(), 0);
        assertEquals(1, received.size());
        assertNull(received.get(0));
    }
}
