/*
 * initBackend locates the key service by reflection once per process, then probes it with
 * requestToken to decide whether a hardware backend exists. requestToken packs a JSON request into
 * a fixed-size buffer and sends it through invokeCmd, which calls the service and parses its reply
 * into a PlatformResult. All state lives in the static fields shared by these methods. initBackend
 * must run before requestToken, and both are synchronized on the class.
 */
package dfp;

import android.content.Context;
import android.text.TextUtils;

import app.report.SdkException;
import app.report.SdkFlags;
import app.report.TaskIdUtil;

import com.vivo.dfpsdk.platform.PlatformResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

/**
 * The fingerprint SDK's backend ("VDFP-PlatformWrapper"): it asks the ROM's key service
 * (com.vivo.services.cipher.utils.SecurityKeyUtils, found by reflection) for the device token.
 * The decompiler merged it into app/face/recognition/FaceRecognitionCallback, which stays out;
 * its members stand here as they were. Where the ROM's service is absent the backend is not a
 * hardware one and token requests fail with code 3.
 */
public final class PlatformWrapper {
    /**
     * Set by initBackend once Class.forName succeeds; invokeCmd looks up the service's invokeCmd
     * method on it.
     */
    public static Class<?> securityKeyClass;
    /**
     * True only after initBackend reached the key service and its probe request returned without
     * an SdkException. While it is false, requestToken refuses with code 3.
     */
    public static boolean hardwareBackend;
    /**
     * Set at the start of the first initBackend, before any step that can fail, so a failed init
     * is never repeated.
     */
    public static boolean initStarted;
    /**
     * The object that getInstance returned. While it is null, every invokeCmd attempt gets no
     * response and ends with a default PlatformResult.
     */
    public static Object securityKeyInstance;
    /**
     * The exception that ended init. requestToken hands it to its code-3 SdkException as the
     * cause.
     */
    public static Exception initError;

    private PlatformWrapper() {
    }

    // Sends the command through SecurityKeyUtils.invokeCmd, retrying once on a missing or failed result
    public static PlatformResult invokeCmd(byte[] command) {
        // Makes at most two attempts. A second try happens only when the first gives no result or
        // a non-zero result code. The caller always gets a non-null result.
        PlatformResult platformResult = null;
        int attempt = 0;
        while (true) {
            Class[] parameterTypes = {byte[].class};
            Object[] args = {command};
            Object response;
            if (securityKeyInstance != null) {
                try {
                    // Any reflective failure counts as no response, including an exception thrown
                    // by the service itself, and is logged.
                    response = securityKeyClass.getMethod("invokeCmd", parameterTypes).invoke(securityKeyInstance, args);
                } catch (Exception e) {
                    VLog.e("VDFP-PlatformWrapper", "reflect error:" + e.getMessage(), e);
                    response = null;
                }
            } else {
                response = null;
            }
            // A response that is not a byte array leaves platformResult as it was, so on the
            // second attempt the first attempt's result, if any, still stands.
            if (response instanceof byte[]) {
                byte[] responseBytes = (byte[]) response;
                // The reply layout is: code, data length, data, status, message length, message,
                // extra length, extra, flags. 24 bytes is the six ints with every field empty.
                if (responseBytes != null && responseBytes.length >= 24) {
                    // ByteBuffer reads big-endian ints by default. Example: a 28-byte reply with
                    // code 0, data length 4, four data bytes, a status, and zero message and extra
                    // lengths yields 4 bytes of data and a null message and extra.
                    ByteBuffer wrap = ByteBuffer.wrap(responseBytes);
                    int resultCode = wrap.getInt();
                    int dataLength = wrap.getInt();
                    byte[] data;
                    // A zero length gives a null field, not an empty array.
                    if (dataLength == 0) {
                        data = null;
                    } else {
                        data = new byte[dataLength];
                    }
                    if (data != null) {
                        wrap.get(data, 0, dataLength);
                    }
                    int status = wrap.getInt();
                    int messageLength = wrap.getInt();
                    byte[] messageBytes;
                    if (messageLength == 0) {
                        messageBytes = null;
                    } else {
                        messageBytes = new byte[messageLength];
                    }
                    if (messageBytes != null) {
                        wrap.get(messageBytes, 0, messageLength);
                    }
                    int extraLength = wrap.getInt();
                    byte[] extra;
                    if (extraLength == 0) {
                        extra = null;
                    } else {
                        extra = new byte[extraLength];
                    }
                    if (extra != null) {
                        wrap.get(extra, 0, extraLength);
                    }
                    int flags = wrap.getInt();
                    // The message bytes are decoded with the platform default charset.
                    platformResult = new PlatformResult(resultCode, data, status,
                            messageBytes == null ? null : new String(messageBytes), extra, flags);
                } else {
                    platformResult = null;
                }
            }
            // attempt starts at 0. The first failure sets it to 1 and loops again; a second
            // failure falls through to the return.
            if (platformResult == null || platformResult.resultCode != 0) {
                int nextAttempt = attempt + 1;
                if (attempt == 0) {
                    attempt = nextAttempt;
                    continue;
                }
            }
            // A missing result becomes a PlatformResult from the no-argument constructor.
            return platformResult == null ? new PlatformResult() : platformResult;
        }
    }

    /**
     * Synchronized, and does its work once per process. Later calls return the stored outcome,
     * even a failed one, with no retry.
     */
    public static synchronized boolean initBackend(Context context, String token) {
        // Returns the cached outcome. hardwareBackend stays false unless the probe below succeeds.
        if (initStarted) {
            return hardwareBackend;
        }
        initStarted = true;
        try {
            // Each reflective failure below returns with hardwareBackend still false and keeps the
            // error for requestToken.
            Class<?> keyUtilsClass = Class.forName("com.vivo.services.cipher.utils.SecurityKeyUtils");
            securityKeyClass = keyUtilsClass;
            Method method = keyUtilsClass.getMethod("getInstance", Context.class);
            // getInstance is static, hence the null receiver.
            securityKeyInstance = method.invoke(null, context);
        } catch (ClassNotFoundException e) {
            VLog.e("VDFP-PlatformWrapper", "init: reflect error: " + e.toString());
            initError = e;
            return hardwareBackend;
        } catch (InvocationTargetException e) {
            VLog.e("VDFP-PlatformWrapper", "init: reflect error: " + e.toString());
            initError = e;
            return hardwareBackend;
        } catch (IllegalAccessException e) {
            VLog.e("VDFP-PlatformWrapper", "init: reflect error: " + e.toString());
            initError = e;
            return hardwareBackend;
        } catch (NoSuchMethodException e) {
            VLog.e("VDFP-PlatformWrapper", "init: reflect error: " + e.toString());
            initError = e;
            return hardwareBackend;
        }
        try {
            // The backend is marked as hardware before requestToken, because requestToken refuses
            // to run otherwise. It is reset to false if the probe throws.
            hardwareBackend = true;
            // The probe uses the placeholder app hash "hash_null" and throws away the JSON it
            // returns; only whether it throws matters. The nested call is synchronized on the same
            // class, and Java monitors are reentrant, so it does not block.
            requestToken(context, token, "hash_null");
        } catch (SdkException e) {
            VLog.e("VDFP-PlatformWrapper", "init: Error: " + e.toString());
            hardwareBackend = false;
            initError = e;
        }
        String message = "init: hardwareBackend " + hardwareBackend;
        int level = SdkFlags.DEFAULT_FLAG;
        VLog.i("VDFP-PlatformWrapper", message);
        return hardwareBackend;
    }

    /**
     * Error codes: 2 if init has not run, 3 if there is no hardware backend (with the init error
     * as cause), 100 if token or appHash is empty, 101 on JSON errors. A non-zero command result
     * is passed through as the code.
     */
    public static synchronized String requestToken(Context context, String token, String appHash) throws SdkException {
        String resultString;
        // The checks run in this order: init state, then backend, then an empty token or app hash,
        // which reaches the final else with code 100.
        if (!initStarted) {
            int level = SdkFlags.DEFAULT_FLAG;
            VLog.e("VDFP-PlatformWrapper", "must call init method first");
            throw new SdkException(2, null, null);
        } else if (!hardwareBackend) {
            int level = SdkFlags.DEFAULT_FLAG;
            VLog.e("VDFP-PlatformWrapper", "not hardware backend");
            throw new SdkException(3, null, initError);
        } else if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(appHash)) {
            JSONObject request = new JSONObject();
            try {
                request.put("pacakage_name", context.getPackageName());
                request.put("app_hash", appHash);
                request.put("token", token);
                // The time field is the current wall-clock milliseconds as a decimal string.
                request.put("time", Long.toString(System.currentTimeMillis()));
            } catch (JSONException e) {
                String message = "json error: " + e.toString();
                int level = SdkFlags.DEFAULT_FLAG;
                VLog.e("VDFP-PlatformWrapper", message);
                throw new SdkException(101, null, e);
            }
            // getBytes uses the platform default charset. The length field carries bytes.length,
            // not the JSON's character count.
            byte[] bytes = request.toString().getBytes();
            // The request is a header int, the JSON length and a fixed 4096-byte zero-padded
            // payload. The encoded JSON must fit in 4096 bytes or arraycopy throws.
            ByteBuffer allocate = ByteBuffer.allocate(4224);
            // The 4224-byte buffer holds 4 bytes of header, 4 of length and 4096 of payload, which
            // leaves 120 trailing zero bytes.
            byte[] payload = new byte[4096];
            allocate.putInt(8193);
            System.arraycopy(bytes, 0, payload, 0, bytes.length);
            // The length is written after the header and before the payload, so the buffer reads
            // header, length, payload.
            allocate.putInt(bytes.length);
            allocate.put(payload);
            // array() returns the whole backing array, including the unused zero tail.
            PlatformResult result = invokeCmd(allocate.array());
            if (result.resultCode != 0) {
                String message = "invoke cmd error: " + result.resultCode;
                int level = SdkFlags.DEFAULT_FLAG;
                VLog.e("VDFP-PlatformWrapper", message);
                // The service's result code becomes the SdkException code, so callers see it next
                // to the codes 2, 3, 100 and 101.
                throw new SdkException(result.resultCode, null, null);
            }
            // The reply data is an int that is skipped, then a length and that many bytes of JSON.
            ByteBuffer wrap = ByteBuffer.wrap(result.operateData);
            wrap.getInt();
            int length = wrap.getInt();
            byte[] responseBytes = new byte[length];
            // The declared length must not exceed what remains in operateData, or ByteBuffer.get
            // throws BufferUnderflowException.
            wrap.get(responseBytes, 0, length);
            try {
                JSONObject response = new JSONObject(new String(responseBytes));
                // A random 32-character seq_no is added under key_info before returning. A reply
                // without key_info raises JSONException, which is reported as 101.
                response.getJSONObject("key_info").put("seq_no", TaskIdUtil.generate(32));
                // toString(2) pretty-prints the JSON with two-space indentation.
                resultString = response.toString(2);
            } catch (JSONException e) {
                VLog.e("VDFP-PlatformWrapper", "json error: " + e.getMessage(), e);
                throw new SdkException(101, null, e);
            }
        } else {
            throw new SdkException(100, null, null);
        }
        return resultString;
    }
}
