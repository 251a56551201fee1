/*
 * Robolectric tests of RequestSigner.sign, which writes into the header map it is given. The first
 * test rebuilds the string to sign from the timestamp and nonce that sign produced, then compares
 * its HMAC-SHA256 in Base64 without line breaks, along with the signed-header list. The other
 * tests check that the timestamp is in seconds near now, and that an empty key throws
 * SignException.
 */
package signing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The gateway checks a request by recomputing the HMAC-SHA256 of method, path, the sorted
 * URL-encoded query, app id, timestamp and the signed header lines with the app key.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {
    @Test
    public void signatureIsTheGatewaysHmacOverTheSortedQuery() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // The space must show up as + in the encoded query, and model must sort before vaid.
        params.put("vaid", "v 1");
        params.put("model", "X100");
        HashMap<String, String> headers = new HashMap<>();
        RequestSigner.sign("app1", "key1", "GET", "/chat/ws", params, headers);

        String ts = headers.get("x-ai-gateway-timestamp");
        String nonce = headers.get("x-ai-gateway-nonce");
        // Lines joined by \n: method, path, encoded query, app id, timestamp, then each signed
        // header as name:value in the order of the signed-headers list, for example vaid=v+1 in
        // the query.
        String stringToSign = "GET\n/chat/ws\nmodel=X100&vaid=v+1\napp1\n" + ts
                + "\nx-ai-gateway-app-id:app1\nx-ai-gateway-timestamp:" + ts + "\nx-ai-gateway-nonce:" + nonce;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("key1".getBytes(), "HmacSHA256"));
        assertEquals(Base64.encodeToString(mac.doFinal(stringToSign.getBytes()), Base64.NO_WRAP),
                headers.get("X-AI-GATEWAY-SIGNATURE"));
        assertEquals("x-ai-gateway-app-id;x-ai-gateway-timestamp;x-ai-gateway-nonce",
                headers.get("X-AI-GATEWAY-SIGNED-HEADERS"));
    }

    @Test
    public void timestampIsTheTimeOfSigning() throws Exception {
        HashMap<String, String> headers = new HashMap<>();
        // null params are accepted.
        RequestSigner.sign("app1", "key1", "GET", "/chat/ws", null, headers);
        // The timestamp is in seconds, not milliseconds: the parsed header must be within 60 of
        // now.
        long now = System.currentTimeMillis() / 1000L;
        assertTrue(Math.abs(now - Long.parseLong(headers.get("x-ai-gateway-timestamp"))) < 60);
    }

    @Test
    public void missingKeyIsRefused() {
        assertThrows(SignException.class,
                () -> RequestSigner.sign("app1", "", "GET", "/chat/ws", null, new HashMap<>()));
    }
}
