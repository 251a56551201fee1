/*
 * Turns face recognition outcomes into subclass callbacks and bundles several static helpers.
 * onRecognized and onRecognizeError can mirror the face box horizontally, and onRecognizeError
 * then maps numeric error codes to localized messages and hook calls. Other static helpers find
 * emoji metadata inside a mapped OpenType font, build an emoji font config from a system font
 * provider, and read the status bar height. A reflected security-key service is driven through
 * shared static state: initBackend must run first and sets the class, instance and backend flag
 * that requestToken and invokeCmd read; requestToken sends a JSON request through invokeCmd and
 * returns the reply JSON.
 */
package app.face.recognition;

import metadata.MetadataTable;

import metadata.OpenTypeReader;

import app.compat.StringLogHelper;
import app.compat2.DensityUtils;
import app.face.ui.FaceRecognizeListener;
import app.report.SdkException;
import app.report.SdkFlags;
import app.report.TaskIdUtil;
import app.resources.ResUtils;
import app.ui.AppContext;
import app.util.CommonUtils;
import app.util.ScreenUtils;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.provider.FontRequest;
import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import com.torviria.core.utils.GlobalThemeRes;
import com.vivo.dfpsdk.platform.PlatformResult;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;
import com.vivo.vision.processcore.R;
import com.vivo.evmevik.common.CommonApplication;

import recycler.diff.RecognitionResult;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

/**
 * Subclasses must supply the abstract drag and recognition hooks, while the message hooks default
 * to doing nothing, so a subclass overrides only the error cases it shows.
 */
public abstract class FaceRecognitionCallback {
    public static boolean cacheReady;
    public static Bitmap cachedBitmap;
    /**
     * Set by initBackend from Class.forName and used by invokeCmd to look up invokeCmd(byte[]) on
     * every attempt.
     */
    public static Class<?> securityKeyClass;
    public static ModelUpdateInfo updateInfo;
    public static boolean enabled = true;
    /**
     * True only after initBackend's reflection succeeded and its first token request did not
     * throw; requestToken refuses with code 3 while it is false.
     */
    public static boolean hardwareBackend;
    /**
     * Set at the start of the first initBackend call, before any reflection, so a failed init is
     * not retried and later calls just return the stored hardwareBackend.
     */
    public static boolean initStarted;
    /**
     * Result of getInstance(Context); while it is null, invokeCmd treats every attempt as having
     * no response.
     */
    public static Object securityKeyInstance;
    /**
     * Last exception seen by initBackend, passed as the cause of the code 3 SdkException in
     * requestToken.
     */
    public static Exception initError;

    /**
     * Walks the OpenType table directory to the meta table, then its data maps to the first emoji
     * entry, and returns a MetadataTable pointing at the root table of that entry's data; throws
     * IOException when the font lists more than 100 tables, has no meta table, or the meta table
     * has no matching entry.
     */
    public static MetadataTable readMetadata(MappedByteBuffer mappedByteBuffer) throws IOException {
        // The duplicate has its own position and a big-endian byte order, as the OpenType headers
        // need, so the caller's buffer is not moved and the later switch to little-endian affects
        // only this copy.
        ByteBuffer duplicate = mappedByteBuffer.duplicate();
        OpenTypeReader reader = new OpenTypeReader(duplicate);
        // Skips the 4-byte sfnt version; the next unsigned 16-bit value is the table count.
        reader.skip(4);
        int tableCount = ((ByteBuffer) reader.delegate).getShort() & 0xffff;
        // Caps the directory scan at 100 records of 16 bytes each, so a corrupt count cannot drive
        // a long loop.
        if (tableCount <= 100) {
            // Skips searchRange, entrySelector and rangeShift, three 16-bit fields, to reach the
            // first table record.
            reader.skip(6);
            int tableIndex = 0;
            long metadataOffset;
            while (true) {
                if (tableIndex >= tableCount) {
                    // -1 marks that no record in the directory matched.
                    metadataOffset = -1;
                    break;
                }
                // Each 16-byte record is tag, checksum, offset and length; only the tag and offset
                // are kept.
                int tag = ((ByteBuffer) reader.delegate).getInt();
                reader.skip(4);
                long offset = reader.readUnsignedInt();
                reader.skip(4);
                // 'meta' table of the font file
                if (1835365473 == tag) {
                    metadataOffset = offset;
                    break;
                }
                tableIndex++;
            }
            if (metadataOffset != -1) {
                // Directory offsets count from the file start, so the skip is relative to the
                // current position: a meta table at 400 found in the third record, with the reader
                // at 12 + 3 * 16 = 60, skips 340 bytes.
                reader.skip((int) (metadataOffset - ((long) ((ByteBuffer) reader.delegate).position())));
                // Skips the meta header's version, flags and reserved data offset to reach the
                // data map count.
                reader.skip(12);
                long entryCount = reader.readUnsignedInt();
                int entryIndex = 0;
                while (((long) entryIndex) < entryCount) {
                    // Each data map is tag, offset from the meta table start, and length; the
                    // length is read only to advance.
                    int tag = ((ByteBuffer) reader.delegate).getInt();
                    long entryOffset = reader.readUnsignedInt();
                    reader.readUnsignedInt();
                    // 'Emji' or 'emji' metadata entry
                    if (1164798569 == tag || 1701669481 == tag) {
                        ((Buffer) duplicate).position((int) (entryOffset + metadataOffset));
                        MetadataTable table = new MetadataTable();
                        // The metadata payload is little-endian, unlike the big-endian font
                        // headers read above.
                        duplicate.order(ByteOrder.LITTLE_ENDIAN);
                        // The first int is an offset from the entry start to the root table; an
                        // entry at 1000 whose first int is 12 puts the root table at 1012.
                        int rootSize = duplicate.getInt(duplicate.position());
                        int position = duplicate.position() + rootSize;
                        table.buffer = duplicate;
                        table.baseOffset = position;
                        // The root table begins with a signed offset back to its vtable, so
                        // position minus that value locates the vtable, and the vtable's first
                        // 16-bit field is stored as length.
                        int vtableOffset = position - duplicate.getInt(position);
                        table.rootOffset = vtableOffset;
                        table.length = table.buffer.getShort(vtableOffset);
                        return table;
                    }
                    entryIndex++;
                }
            }
            // Reached when there is no meta table or it holds no emoji entry.
            throw new IOException("Cannot read metadata.");
        }
        // Reached when the font declares more than 100 tables.
        throw new IOException("Cannot read metadata.");
    }

    /**
     * Returns a FontRequestEmojiCompatConfig for the first content provider that answers the emoji
     * font load action and belongs to a system app, or null when there is none or its package
     * signatures cannot be read.
     */
    public static FontRequestEmojiCompatConfig createEmojiConfig(Context context) {
        // API 28 and later read signing certificates through the newer helper; older levels use
        // the API 19 helper.
        DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper helper = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28() : new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API19();
        PackageManager packageManager = context.getPackageManager();
        DensityUtils.checkNotNull(packageManager, "Package manager required to locate emoji font provider");
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        ProviderInfo providerInfo = null;
        // Providers are tried in the order the package manager returns them, and entries without
        // providerInfo are skipped.
        Iterator it = packageManager.queryIntentContentProviders(intent, 0).iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            boolean systemApp = false;
            if (hasNext) {
                ProviderInfo candidate = ((ResolveInfo) it.next()).providerInfo;
                if (candidate != null) {
                    ApplicationInfo applicationInfo = candidate.applicationInfo;
                    // Bit 1 is ApplicationInfo.FLAG_SYSTEM, so only system-installed providers
                    // qualify and a provider from an ordinary app is passed over.
                    if (applicationInfo != null && (applicationInfo.flags & 1) == 1) {
                        systemApp = true;
                    }
                    if (systemApp) {
                        providerInfo = candidate;
                        break;
                    }
                } else {
                    continue;
                }
            } else {
                break;
            }
        }
        FontRequest fontRequest = null;
        if (providerInfo != null) {
            try {
                String authority = providerInfo.authority;
                String packageName = providerInfo.packageName;
                // The provider package's certificates form the single certificate set the font
                // request checks against, wrapped in a one-element list.
                Signature[] signatures = helper.getSigningSignatures(packageManager, packageName);
                List<byte[]> arrayList = new ArrayList<>();
                for (Signature signature : signatures) {
                    arrayList.add(signature.toByteArray());
                }
                fontRequest = new FontRequest(authority, packageName, "emojicompat-emoji-font", Collections.singletonList(arrayList));
            } catch (PackageManager.NameNotFoundException e) {
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
            }
        }
        if (fontRequest == null) {
            return null;
        }
        return new FontRequestEmojiCompatConfig(context, fontRequest);
    }

    /**
     * Subclasses return true for a mirrored preview; the flag drives both the box flip and the
     * swap of the left and right shift messages in onRecognizeError.
     */
    public boolean isMirrorEnabled() {
        return false;
    }

    public abstract int clampHorizontal(View view, int value);

    public abstract int clampVertical(View view, int value);

    public abstract boolean canCaptureView(int pointerId, View view);

    public abstract void onDragReleased(View view, float xVelocity, float yVelocity);

    public int getHorizontalDragRange(View view) {
        return 0;
    }

    public int getVerticalDragRange() {
        return 0;
    }

    public abstract void onPositionChanged(View view, int left, int top);

    /**
     * Mirrors the box in place before forwarding, so both the subclass and the caller see the
     * flipped coordinates in the same RecognitionResult.
     */
    public void onRecognized(Bitmap bitmap, RecognitionResult result) {
        if (isMirrorEnabled()) {
            // result.rect is cast to Rect, so it must hold a Rect or null; a null box is only
            // logged.
            Rect rect = (Rect) result.rect;
            float screenWidth = ScreenUtils.getScreenWidth();
            String log = "mirroredRect screenWidth=" + screenWidth + " bbox=" + rect;
            Intrinsics.checkNotNullParameter(log, "log");
            // The box is logged only in debug builds of the app.
            if (CommonUtils.isApkInDebug()) {
                VisionLog.debug("PointUtil", log);
            }
            // Flips about the screen width: with width 1080, left 100 and right 300 become left
            // 780 and right 980, so left stays below right; the old left is saved first because
            // rect.left is overwritten before right is computed.
            if (rect != null) {
                int left = rect.left;
                rect.left = (int) (screenWidth - rect.right);
                rect.right = (int) (screenWidth - left);
            }
        }
        onFaceRecognized(bitmap, result);
    }

    /**
     * Logs the code, mirrors the box as onRecognized does when a result is given, then turns the
     * code into a single hook call with a localized message; codes with no case, such as 9, are
     * only logged.
     */
    public void onRecognizeError(int errorCode, RecognitionResult result) {
        StringLogHelper.logInt("FaceRecognizedListener errorCode = ", errorCode, getListenerName());
        // Unlike onRecognized, result may be null here, and the mirror step is then skipped.
        if (result != null && isMirrorEnabled()) {
            Rect rect = (Rect) result.rect;
            float screenWidth = ScreenUtils.getScreenWidth();
            String log = "mirroredRect screenWidth=" + screenWidth + " bbox=" + rect;
            Intrinsics.checkNotNullParameter(log, "log");
            if (CommonUtils.isApkInDebug()) {
                VisionLog.debug("PointUtil", log);
            }
            if (rect != null) {
                int left = rect.left;
                rect.left = (int) (screenWidth - rect.right);
                rect.right = (int) (screenWidth - left);
            }
        }
        // Code 22 is handled outside the switch and reports an invalid face.
        if (errorCode != 22) {
            switch (errorCode) {
                case 1:
                    // Code 1 carries no message; codes 2 and 3 share the face-not-found message.
                    onFaceNotDetected();
                    return;
                case 2:
                case 3: {
                    CommonApplication.Companion.getClass();
                    String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_not_found_new);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    onFaceNotFound(message);
                    return;
                }
                case 4: {
                    CommonApplication.Companion.getClass();
                    String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_too_small);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    onFaceTooSmall(message);
                    return;
                }
                case 5: {
                    CommonApplication.Companion.getClass();
                    String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_too_large);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    onFaceTooLarge(message);
                    return;
                }
                case 6: {
                    CommonApplication.Companion.getClass();
                    String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_no_main_face);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    onNoMainFace(message);
                    return;
                }
                case 7: {
                    CommonApplication.Companion.getClass();
                    String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_angle_large);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    onFaceAngleTooLarge(message);
                    return;
                }
                case 8: {
                    CommonApplication.Companion.getClass();
                    String message = AppContext.getApplication2().getResources().getString(R.string.face_record_already_have_same_face);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    // This is the only hook that also receives the result, which may be null.
                    onFaceAlreadyExists(message, result);
                    return;
                }
                case 10: {
                    // When mirrored, code 10 reports the opposite side so the message matches the
                    // flipped box, and code 11 swaps the same way; the up and down codes 12 and 13
                    // never swap.
                    if (isMirrorEnabled()) {
                        CommonApplication.Companion.getClass();
                        String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_shifted_right);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        onFaceShifted(message);
                        return;
                    }
                    CommonApplication.Companion.getClass();
                    String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_shifted_left);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    onFaceShifted(message);
                    return;
                }
                case 11: {
                    if (isMirrorEnabled()) {
                        CommonApplication.Companion.getClass();
                        String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_shifted_left);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        onFaceShifted(message);
                        return;
                    }
                    CommonApplication.Companion.getClass();
                    String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_shifted_right);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    onFaceShifted(message);
                    return;
                }
                case 12: {
                    CommonApplication.Companion.getClass();
                    String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_shifted_up);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    onFaceShifted(message);
                    return;
                }
                case 13: {
                    CommonApplication.Companion.getClass();
                    String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_shifted_down);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    onFaceShifted(message);
                    return;
                }
                default:
                    return;
            }
        } else {
            CommonApplication.Companion.getClass();
            String message = AppContext.getApplication2().getResources().getString(R.string.face_record_error_face_not_invaild);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            onInvalidFace(message);
        }
    }

    public abstract void onFaceAlreadyExists(String errorMessage, RecognitionResult result);

    /**
     * Used as the log tag for error codes; subclasses can override it to tell listeners apart in
     * the log.
     */
    public String getListenerName() {
        return "FaceRecognizedListener";
    }

    public abstract void onDragStateChanged(int state);

    public void onEdgeCaptured(int pointerId, View view) {
    }

    /**
     * The base version only checks the message for null; a subclass must override it to show
     * anything.
     */
    public void onInvalidFace(String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
    }

    public void onNoMainFace(String message) {
    }

    public void onFaceAngleTooLarge(String message) {
    }

    // Sends the command through SecurityKeyUtils.invokeCmd, retrying once on a missing or failed result
    public static PlatformResult invokeCmd(byte[] command) {
        // platformResult is declared outside the loop, so a second attempt whose response is not a
        // byte array keeps the result from the first attempt.
        PlatformResult platformResult = null;
        int attempt = 0;
        while (true) {
            // The method is looked up by name on each attempt; a reflection failure or an
            // exception from the command is logged and counted as no response.
            Class[] parameterTypes = {byte[].class};
            Object[] args = {command};
            Object response;
            if (securityKeyInstance != null) {
                try {
                    response = securityKeyClass.getMethod("invokeCmd", parameterTypes).invoke(securityKeyInstance, args);
                } catch (Exception e) {
                    VLog.e("VDFP-PlatformWrapper", "reflect error:" + e.getMessage(), e);
                    response = null;
                }
            } else {
                response = null;
            }
            if (response instanceof byte[]) {
                byte[] responseBytes = (byte[]) response;
                // Six 4-byte ints frame the reply (result code, data length, status, message
                // length, extra length, flags), so a reply under 24 bytes cannot hold the header
                // and gives no result.
                if (responseBytes != null && responseBytes.length >= 24) {
                    ByteBuffer wrap = ByteBuffer.wrap(responseBytes);
                    int resultCode = wrap.getInt();
                    int dataLength = wrap.getInt();
                    byte[] data;
                    // A zero length yields a null field rather than an empty array; every length
                    // is read in the big-endian default of ByteBuffer.wrap.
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
            // A null result or a nonzero result code on the first attempt triggers exactly one
            // retry, and the second attempt's outcome is returned whatever it is.
            if (platformResult == null || platformResult.resultCode != 0) {
                int nextAttempt = attempt + 1;
                if (attempt == 0) {
                    attempt = nextAttempt;
                    continue;
                }
            }
            // Callers never receive null, because a missing result becomes a default
            // PlatformResult.
            return platformResult == null ? new PlatformResult() : platformResult;
        }
    }

    /**
     * Reports the album-specific invalid-face message through the listener's onInvalidFace hook,
     * unlike code 22 in onRecognizeError, which uses the recording message.
     */
    public static void notifyAlbumFaceInvalid(FaceRecognizeListener faceRecognizeListener) {
        CommonApplication.Companion.getClass();
        String string = AppContext.getApplication2().getResources().getString(R.string.face_album_error_face_not_invaild);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        faceRecognizeListener.onInvalidFace(string);
    }

    /**
     * Looks up the framework's status_bar_height dimension by name in the android package and
     * returns it in pixels.
     */
    public static int getStatusBarHeight(Context context) {
        return ResUtils.getDimensionPixelSize2(context, GlobalThemeRes.getIdentifier(context, "status_bar_height", "dimen", "android"));
    }

    /**
     * Synchronized on the class so only one thread performs the one-time setup; requestToken uses
     * the same lock and is re-entered from here.
     */
    public static synchronized boolean initBackend(Context context, String token) {
        if (initStarted) {
            return hardwareBackend;
        }
        initStarted = true;
        try {
            // The key utility class is loaded by name; any of the four reflection failures leaves
            // hardwareBackend unchanged, records initError and returns.
            Class<?> keyUtilsClass = Class.forName("com.vivo.services.cipher.utils.SecurityKeyUtils");
            securityKeyClass = keyUtilsClass;
            Method method = keyUtilsClass.getMethod("getInstance", Context.class);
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
            // Set before the token request because requestToken throws code 3 while the flag is
            // false; a failure below resets it.
            hardwareBackend = true;
            // Sends a placeholder app hash, so only the token can fail the empty check: an empty
            // token makes requestToken throw code 100, which turns the backend off.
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
     * Requires initBackend to have run and found the backend, and returns the reply JSON indented
     * by two spaces with a new seq_no under key_info; error codes are 2 when not initialized, 3
     * when there is no backend, 100 for an empty token or hash, 101 for a JSON failure, or the
     * nonzero result code from invokeCmd.
     */
    public static synchronized String requestToken(Context context, String token, String appHash) throws SdkException {
        String resultString;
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
                request.put("time", Long.toString(System.currentTimeMillis()));
            } catch (JSONException e) {
                String message = "json error: " + e.toString();
                int level = SdkFlags.DEFAULT_FLAG;
                VLog.e("VDFP-PlatformWrapper", message);
                throw new SdkException(101, null, e);
            }
            // The JSON bytes use the platform default charset and must fit in the 4096-byte
            // payload, or System.arraycopy throws.
            byte[] bytes = request.toString().getBytes();
            // 4224 bytes holds the command int, the length int and the 4096-byte payload, 4104
            // bytes in all, with the last 120 bytes left zero.
            ByteBuffer allocate = ByteBuffer.allocate(4224);
            byte[] payload = new byte[4096];
            allocate.putInt(8193);
            System.arraycopy(bytes, 0, payload, 0, bytes.length);
            allocate.putInt(bytes.length);
            // The whole payload array is written, including the zero padding after the JSON; the
            // length written before it gives the JSON size.
            allocate.put(payload);
            PlatformResult result = invokeCmd(allocate.array());
            if (result.resultCode != 0) {
                String message = "invoke cmd error: " + result.resultCode;
                int level = SdkFlags.DEFAULT_FLAG;
                VLog.e("VDFP-PlatformWrapper", message);
                throw new SdkException(result.resultCode, null, null);
            }
            // operateData starts with an int that is skipped, then a length and that many JSON
            // bytes.
            ByteBuffer wrap = ByteBuffer.wrap(result.operateData);
            wrap.getInt();
            int length = wrap.getInt();
            byte[] responseBytes = new byte[length];
            wrap.get(responseBytes, 0, length);
            try {
                JSONObject response = new JSONObject(new String(responseBytes));
                // A reply without a key_info object throws JSONException here and becomes code
                // 101; seq_no comes from TaskIdUtil.generate(32).
                response.getJSONObject("key_info").put("seq_no", TaskIdUtil.generate(32));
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

    public void onFaceShifted(String message) {
    }

    public void onFaceTooLarge(String message) {
    }

    /**
     * Called for error code 1, which has no message.
     */
    public void onFaceNotDetected() {
    }

    public void onFaceTooSmall(String message) {
    }

    /**
     * Receives the bitmap and result after any mirroring done in onRecognized.
     */
    public abstract void onFaceRecognized(Bitmap bitmap, RecognitionResult result);

    public void onFaceNotFound(String message) {
    }
}
