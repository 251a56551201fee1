/*
 * Holds four unrelated routines and one constructor-set mode value. A static helper deletes emoji
 * around a collapsed caret. An encoder returns its input's text, and a parser turns an HTTP DNS
 * JSON body into a DnsInfo, falling back to the request host. A grid calculator turns a width into
 * a GridSpec from a breakpoint. The routines share no fields, and none depends on another being
 * called first.
 */
package app.graphics;

import signing.StringEncoder;
import app.processing.FrameProcessor;
import app.cache.DnsInfo;
import app.http.HttpRequest;
import app.layout.LayoutCalculator;
import app.util2.BreakPoint;
import app.compat2.DensityUtils;
import app.evmevik.GridSpec;
import skill.client.ReflectionUtils;
import request.DnsResponse;

import android.content.res.Resources;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.inputmethod.InputConnection;

import androidx.emoji2.text.EmojiSpan;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "spring" grid rule (mode 18, see GridIndentDelegate): the grid for a width takes the
 * breakpoint's columns, gutter and margin as they are. It also serves as a pass-through string
 * encoder and as the HTTP DNS answer parser. The minified build had merged library roles (Glide's
 * GIF encoder, executor error strategy and loader factories, Gson and Kotlin-metadata tables, a
 * skill deep-link handler) into this class under other modes; those belong to their own classes.
 */
public class CallbackHub implements StringEncoder, FrameProcessor, LayoutCalculator {
    /**
     * Set once per instance: the no-argument constructor stores 6, the other stores whatever int
     * it is given without any range check.
     */
    public final int mode;

    public CallbackHub() {
        this.mode = 6;
    }

    public CallbackHub(int mode) {
        this.mode = mode;
    }

    /**
     * Returns true only if something was deleted. That needs non-null arguments, non-negative
     * lengths, a collapsed caret, and at least one EmojiSpan overlapping the computed range. The
     * range is widened to whole spans before deleting, so an emoji is never cut in half.
     */
    public static boolean deleteSurroundingEmoji(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        boolean deleted = false;
        if (editable != null && inputConnection != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // Selection offsets of -1 mean the Editable has no selection, and start != end means a
            // real selection; both cases return false without deleting.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                if (inCodePoints) {
                    // Walk backwards by code points; -1 marks an unpaired surrogate
                    int remainingBefore = Math.max(beforeLength, 0);
                    int textLength = editable.length();
                    backward: {
                        // If the caret lies outside the text, this guard fails and control falls
                        // to the -1 marker below, which makes the method return false.
                        if (selectionStart >= 0 && textLength >= selectionStart && remainingBefore >= 0) {
                            invalidBackward: while (true) {
                                boolean pendingSurrogate = false;
                                while (true) {
                                    // Example: text "a😀" with the caret at 3 and beforeLength 1.
                                    // The step to index 2 finds a low surrogate, so
                                    // pendingSurrogate is set. The step to index 1 finds its high
                                    // surrogate, counts one code point and restarts. The count is
                                    // now 0, leaving selectionStart at 1.
                                    if (remainingBefore == 0) {
                                        break backward;
                                    }
                                    // Running past the start of the text clamps to 0, so asking
                                    // for more code points than exist deletes back to the
                                    // beginning. A low surrogate still waiting for its partner
                                    // there is unpaired.
                                    if (--selectionStart < 0) {
                                        if (pendingSurrogate) {
                                            break invalidBackward;
                                        }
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
                                    // Walking backward, a high surrogate met without a low one
                                    // after it is unpaired, so the whole call aborts.
                                    if (Character.isHighSurrogate(charAt)) {
                                        break invalidBackward;
                                    }
                                    pendingSurrogate = true;
                                }
                            }
                        }
                        // Reached only by breaking out of invalidBackward or by failing the guard,
                        // never by a normal finish.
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
                                    // Reaching the end of the text leaves end at the text length,
                                    // clamping an oversized afterLength. A high surrogate still
                                    // open there is unpaired.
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
                                    // A high surrogate is stepped over but only counted once the
                                    // matching low surrogate follows.
                                    selectionEnd++;
                                    pendingSurrogate = true;
                                }
                            }
                        }
                        end = -1;
                    }
                    // Any unpaired surrogate on either side cancels the whole call, so nothing is
                    // deleted.
                    if (selectionStart == -1 || end == -1) {
                        return deleted;
                    }
                } else {
                    // In char units the range is only clamped to the text, so it may split a
                    // surrogate pair. The span widening below still keeps whole emoji together.
                    selectionStart = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                EmojiSpan[] spans = editable.getSpans(selectionStart, end, EmojiSpan.class);
                if (spans != null && spans.length > 0) {
                    for (EmojiSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        // Each span overlapping the range can reach past it. Taking the min start
                        // and max end deletes every touched emoji entirely.
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    int start = Math.max(selectionStart, 0);
                    int stop = Math.min(end, editable.length());
                    // The batch edit lets the input method see the deletion as one change.
                    inputConnection.beginBatchEdit();
                    editable.delete(start, stop);
                    inputConnection.endBatchEdit();
                    deleted = true;
                }
            }
        }
        return deleted;
    }

    @Override
    public String encode(CharSequence sequence) {
        return sequence.toString();
    }

    @Override
    public DnsInfo process(DnsResponse dnsResponse, HttpRequest httpRequest, String json) {
        JSONObject body;
        if (TextUtils.isEmpty(json)) {
            return DnsInfo.fallback(httpRequest.getHost());
        }
        try {
            // Any parse exception is turned into a null body, which leads to the same fallback as
            // an empty string.
            body = TextUtils.isEmpty(json) ? null : new JSONObject(json);
        } catch (Exception e) {
            body = null;
        }
        if (body == null) {
            return DnsInfo.fallback(httpRequest.getHost());
        }
        String host = body.optString("host");
        int ttl = body.optInt("ttl");
        JSONArray ipArray = body.optJSONArray("ips");
        if (ipArray == null) {
            return DnsInfo.fallback(httpRequest.getHost());
        }
        String[] ips = new String[ipArray.length()];
        for (int i = 0; i < ipArray.length(); i++) {
            // optString converts each entry to its string form, so non-string values are kept as
            // text rather than rejected.
            ips[i] = ipArray.optString(i);
        }
        if (ips.length == 0) {
            return DnsInfo.fallback(httpRequest.getHost());
        }
        return DnsInfo.of(ttl, ips, TextUtils.isEmpty(host) ? httpRequest.getHost() : host);
    }

    @Override
    public GridSpec calculate(int value, BreakPoint breakPoint) {
        Resources system = Resources.getSystem();
        float density = system.getDisplayMetrics().density;
        ReflectionUtils.debug("SpringLayoutAdapter", "" + density + ",value=" + value + "," + DensityUtils.toPx((float) value) + ",getMargin=" + breakPoint.mMargin + ",getGutter=" + breakPoint.mGutter + ",getColumn=" + breakPoint.mColumn + "," + breakPoint.mMargin);
        return new GridSpec(DensityUtils.toPx((float) value), breakPoint.mLevel, DensityUtils.toPx((float) value), breakPoint.mColumn, breakPoint.mGutter, breakPoint.mMargin, breakPoint.mColumnValue);
    }
}

