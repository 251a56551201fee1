package app.graphics;

import text.TextSink;
import loader.Loader;
import loader.LoaderFactory;
import loader.ProxyFactory;
import loader.ConstantFactory;
import loader.Registry;
import observer.Observer;
import request.ResultHandler;
import request.RequestOptions;
import attach.AttachListener;
import decoder.Decoder;
import marker.Marker;
import image.ImageMeta;
import frames.GifFrameSource;
import buffer.BufferWriter;
import accessibility.AccessibilityTextDelegate;
import flags.MemberKind;
import flags.Severity;
import flags.FlagFactory;
import descriptor.Descriptor;
import descriptor.Flag;
import gif.stream.GifStreamHolder;
import signing.StringEncoder;
import search.skill.SkillHelper;
import app.processing.FrameProcessor;
import app.cache.DnsInfo;
import app.http.HttpRequest;
import app.util2.BreakPoint;
import app.compat2.DensityUtils;
import app.remote.GptLinkCallback;
import app.evmevik.EvmeVikLayout;
import skill.client.ReflectionUtils;
import request.DnsResponse;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputConnection;

import androidx.emoji2.text.EmojiSpan;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The meaning of mode depends on the method. toFlag branches on 0 and 1, createContainer on 16 and
 * createFactory on 9, and every other value takes the default branch.
 */
public class CallbackHub implements TextSink, Loader, Observer, ResultHandler, AttachListener,
        com.google.gson.internal.n_2, Decoder, StringEncoder, SkillHelper, FrameProcessor, Descriptor, Marker {
    public final int mode;

    public CallbackHub() {
        this.mode = 6;
    }

    public CallbackHub(int mode) {
        this.mode = mode;
    }

    /**
     * Deletes the text around a collapsed cursor and widens the range to cover every EmojiSpan it
     * touches, so an emoji is never split. Returns false on null input, negative lengths, a
     * non-collapsed selection, an unpaired surrogate when counting code points, or when no
     * EmojiSpan overlaps the range.
     */
    public static boolean deleteSurroundingEmoji(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        Object staticState = androidx.emoji2.text.l_2.i;
        boolean deleted = false;
        if (editable != null && inputConnection != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // Runs only when the selection is a plain cursor. A -1 from Selection means there is
            // no selection.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                if (inCodePoints) {
                    // Walk backwards by code points; -1 marks an unpaired surrogate
                    int remainingBefore = Math.max(beforeLength, 0);
                    int textLength = editable.length();
                    backward: {
                        if (selectionStart >= 0 && textLength >= selectionStart && remainingBefore >= 0) {
                            invalidBackward: while (true) {
                                boolean pendingSurrogate = false;
                                while (true) {
                                    if (remainingBefore == 0) {
                                        break backward;
                                    }
                                    if (--selectionStart < 0) {
                                        // Reaching the start of the text in the middle of a pair
                                        // means the pair is broken, so the call gives up.
                                        if (pendingSurrogate) {
                                            break invalidBackward;
                                        }
                                        // Running out of text before the count is used up stops
                                        // the walk at index 0 instead of failing.
                                        selectionStart = 0;
                                        break backward;
                                    }
                                    char charAt = editable.charAt(selectionStart);
                                    if (pendingSurrogate) {
                                        if (!Character.isHighSurrogate(charAt)) {
                                            break invalidBackward;
                                        }
                                        remainingBefore--;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingBefore--;
                                        continue;
                                    }
                                    if (Character.isHighSurrogate(charAt)) {
                                        break invalidBackward;
                                    }
                                    pendingSurrogate = true;
                                }
                            }
                        }
                        selectionStart = -1;
                    }
                    // Walk forwards by code points; -1 marks an unpaired surrogate
                    int remainingAfter = Math.max(afterLength, 0);
                    end = editable.length();
                    forward: {
                        if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            invalidForward: while (true) {
                                boolean pendingSurrogate = false;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        end = selectionEnd;
                                        break forward;
                                    }
                                    // Reaching the end of the text also ends the walk. end keeps
                                    // the text length, so the range is clipped there.
                                    if (selectionEnd >= end) {
                                        if (pendingSurrogate) {
                                            break invalidForward;
                                        }
                                        break forward;
                                    }
                                    char charAt = editable.charAt(selectionEnd);
                                    if (pendingSurrogate) {
                                        if (!Character.isLowSurrogate(charAt)) {
                                            break invalidForward;
                                        }
                                        remainingAfter--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(charAt)) {
                                        break invalidForward;
                                    }
                                    selectionEnd++;
                                    pendingSurrogate = true;
                                }
                            }
                        }
                        end = -1;
                    }
                    if (selectionStart == -1 || end == -1) {
                        return deleted;
                    }
                } else {
                    // In char mode the range is only clamped to the text bounds, so a surrogate
                    // pair may be cut. The EmojiSpan widening below still covers whole emoji.
                    selectionStart = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                EmojiSpan[] spans = editable.getSpans(selectionStart, end, EmojiSpan.class);
                if (spans != null && spans.length > 0) {
                    for (EmojiSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        // Grows the range outwards to the full extent of each overlapping span.
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    int start = Math.max(selectionStart, 0);
                    int min = Math.min(end, editable.length());
                    // Wrapped in a batch edit so the editor sees the deletion as one change.
                    inputConnection.beginBatchEdit();
                    editable.delete(start, min);
                    inputConnection.endBatchEdit();
                    deleted = true;
                }
            }
        }
        return deleted;
    }

    @Override
    public void write(Bitmap bitmap, ImageMeta imageMeta) {
    }

    @Override
    public String getValue(CharSequence sequence) {
        return sequence.toString();
    }

    @Override
    public boolean encode(Object obj, File file, RequestOptions requestOptions) {
        // Writes the raw GIF bytes through a read-only view of the buffer, which leaves the source
        // buffer's position untouched. An I/O failure is logged at WARN (5) and reported as false.
        GifStreamHolder gifStreamHolder = (GifStreamHolder) ((AccessibilityTextDelegate) obj).get();
        try {
            BufferWriter.write(((GifFrameSource) gifStreamHolder.state.loader.source).buffer.asReadOnlyBuffer(), file);
            return true;
        } catch (IOException e) {
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void onError(Throwable th) {
        // Priority 6 is ERROR.
        if (Log.isLoggable("GlideExecutor", 6)) {
            Log.e("GlideExecutor", "Request threw uncaught throwable", th);
        }
    }

    @Override
    public Object g() {
        return new ArrayList();
    }

    @Override
    public Flag toFlag(int number) {
        Severity severity;
        switch (this.mode) {
            case 0:
                return FlagFactory.valueOf(number);
            case 1:
                if (number == 0) {
                    return MemberKind.DECLARATION;
                }
                if (number == 1) {
                    return MemberKind.FAKE_OVERRIDE;
                }
                if (number != 2) {
                    return number != 3 ? null : MemberKind.SYNTHESIZED;
                }
                return MemberKind.DELEGATION;
            default:
                if (number != 0) {
                    if (number != 1) {
                        if (number == 2) {
                            severity = Severity.HIDDEN;
                        } else {
                            severity = null;
                        }
                    } else {
                        severity = Severity.ERROR;
                    }
                } else {
                    severity = Severity.WARNING;
                }
                return severity;
        }
    }

    @Override
    public int getVersion(RequestOptions requestOptions) {
        return 1;
    }

    @Override
    public DnsInfo process(DnsResponse dnsResponse, HttpRequest httpRequest, String json) {
        JSONObject jSONObject;
        // An empty body, unparsable JSON, a missing "ips" array or an empty one all fall back to
        // the request host.
        if (TextUtils.isEmpty(json)) {
            return DnsInfo.fallback(httpRequest.getHost());
        }
        try {
            jSONObject = TextUtils.isEmpty(json) ? null : new JSONObject(json);
        } catch (Exception e) {
            jSONObject = null;
        }
        if (jSONObject == null) {
            return DnsInfo.fallback(httpRequest.getHost());
        }
        String host = jSONObject.optString("host");
        // optInt returns 0 when "ttl" is missing or not a number.
        int ttl = jSONObject.optInt("ttl");
        JSONArray ipArray = jSONObject.optJSONArray("ips");
        if (ipArray == null) {
            return DnsInfo.fallback(httpRequest.getHost());
        }
        String[] ips = new String[ipArray.length()];
        for (int i = 0; i < ipArray.length(); i++) {
            // A non-string entry comes back as optString's default, an empty string, so the array
            // keeps its length.
            ips[i] = ipArray.optString(i);
        }
        if (ips.length == 0) {
            return DnsInfo.fallback(httpRequest.getHost());
        }
        // An empty "host" falls back to the requested host name.
        return DnsInfo.of(ttl, ips, TextUtils.isEmpty(host) ? httpRequest.getHost() : host);
    }

    @Override
    public EvmeVikLayout createLayout(int value, BreakPoint breakPoint) {
        Resources system = Resources.getSystem();
        float density = system.getDisplayMetrics().density;
        ReflectionUtils.debug("SpringLayoutAdapter", "" + density + ",value=" + value + "," + DensityUtils.toPx((float) value) + ",getMargin=" + breakPoint.mMargin + ",getGutter=" + breakPoint.mGutter + ",getColumn=" + breakPoint.mColumn + "," + breakPoint.mMargin);
        // The converted value is passed as both the first and third arguments.
        return new EvmeVikLayout(DensityUtils.toPx((float) value), breakPoint.mLevel, DensityUtils.toPx((float) value), breakPoint.mColumn, breakPoint.mGutter, breakPoint.mMargin, breakPoint.columnSpan);
    }

    @Override
    public void handleDeepLink(Context context, Bundle bundle, GptLinkCallback gptLinkCallback) {
        Intent intent;
        Bundle result = new Bundle();
        result.putString("resultType", "resultTypeDeepLink");
        Uri uri = null;
        try {
            if (bundle.containsKey("_intent")) {
                intent = (Intent) bundle.getParcelable("_intent");
            } else {
                String string = bundle.getString("basePath");
                StringBuilder sb = new StringBuilder();
                int i = 0;
                // Every other key becomes a query parameter. A null value throws, and that is
                // reported as a failure.
                for (String key : bundle.keySet().toArray(new String[0])) {
                    if (!"basePath".equals(key) && !"retCode".equals(key) && !"resultType".equals(key)) {
                        if (i > 0) {
                            sb.append("&");
                        }
                        sb.append(key);
                        sb.append("=");
                        sb.append(bundle.get(key).toString());
                        i++;
                    }
                }
                // Values are appended without encoding, so '&' or '=' inside a value changes the
                // query string.
                uri = Uri.parse(string + "?" + sb.toString());
                intent = new Intent("android.intent.action.VIEW", uri);
            }
            // Removes any URI grant flags the caller supplied, so starting the activity passes on
            // no URI permission.
            intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            // Clears the selector, so the resolution check below applies to the intent that is
            // actually launched.
            intent.setSelector(null);
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
            // Refuses to open an activity of this app that is not exported. Activities in other
            // packages are not checked here.
            if (resolveInfo != null && resolveInfo.activityInfo != null
                    && context.getPackageName().equals(resolveInfo.activityInfo.packageName)
                    && !resolveInfo.activityInfo.exported) {
                throw new SecurityException("Target activity is not exported");
            }
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed when context is not an
            // Activity.
            intent.addFlags(268435456);
            context.startActivity(intent);
            result.putInt("retCode", 0);
            result.putString("log", "start deeplink " + uri + " success");
        } catch (Exception e) {
            com.torviria.core.utils.n_2.y("SkillLocalDeeplink", "", e);
            result.putInt("retCode", 1);
            result.putString("log", "start deeplink " + uri + " failed");
        }
        if (gptLinkCallback != null) {
            try {
                SkillHelper.fillResult(result, bundle);
                gptLinkCallback.onResult2(null, true, result);
            } catch (RemoteException e) {
                // A failure to deliver the callback is rethrown unchecked and is not reported
                // through retCode.
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public Object createContainer() {
        switch (this.mode) {
            case 16:
                return new ArrayList();
            default:
                return new com.google.gson.internal.m_2(true);
        }
    }

    @Override
    public LoaderFactory createFactory(Registry registry) {
        switch (this.mode) {
            case 9:
                return new ConstantFactory(0);
            default:
                return new ProxyFactory(registry.build(Uri.class, ParcelFileDescriptor.class), 0);
        }
    }
}
