/*
 * Signs an HTTP request with HMAC-SHA256 and writes the result into five x-ai-gateway headers.
 * sign() draws an 8-character nonce, checks its inputs, builds a sorted URL-encoded query and
 * newline-separated header lines with buildQuery, and joins method, uri, query, app id, timestamp
 * and header lines into one string. That string is signed with the app key, and the Base64
 * signature goes into the caller's headers map together with the id, timestamp, nonce and the
 * signed-header list.
 */
package signing;


import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;


public abstract class RequestSigner {
    /**
     * Concatenates the elements with the delimiter between neighbours; no elements gives the empty
     * string, and a null element is appended as the text "null".
     */
    public static String join(final String delimiter, final CharSequence... elements) {
        final StringBuilder result = new StringBuilder();
        for (int i = 0, l =elements.length; i < l; ++i) {
            if (i > 0) {
                result.append(delimiter);
            }
            result.append(elements[i]);
        }
        return result.toString();
    }
    /**
     * Renders params as key-joiner-value items separated by delimiter, with each key and value
     * passed through encoder. When sorted, a TreeMap is used as it is, any other map is copied
     * into one so keys come in natural order, and null becomes an empty map; unsorted, the map's
     * own order is kept and null gives the empty string. Example: sorted, "&", "=", {b=2, a=x y}
     * with paramEncoder gives "a=x+y&b=2".
     */
    public static String buildQuery(final boolean sorted, final String delimiter,
                             final String joiner, final HashMap<String, String> params,
                             final StringEncoder encoder) throws SignException {
        Map<String, String> parameters = params;
        if (sorted) {
            if (params == null) {
                parameters = Collections.emptyMap();
            } else if (!((Object) params instanceof TreeMap)) {
                parameters = new TreeMap<>(params);
            }
        }
        List<String> items = new ArrayList<>();
        if (parameters != null) {
            for (final Map.Entry<String, String>  it: parameters.entrySet()) {
                items.add(join(joiner, encoder.encode(it.getKey()), encoder.encode(it.getValue())));
            }
        }
        final StringBuilder result = new StringBuilder();
        for (int i = 0, l = items.size(); i < l; ++i) {
            if (i > 0) {
                result.append(delimiter);
            }
            result.append(items.get(i));
        }
        return result.toString();
    }
    // x-ai-gateway-app-id;x-ai-gateway-timestamp;x-ai-gateway-nonce
    public static final String signedHeaders = join(";", "x-ai-gateway-app-id", "x-ai-gateway-timestamp", "x-ai-gateway-nonce");

    // The minified build handed these in as kind 19 of two shared helper classes: header values
    // are signed as they are, query keys and values URL-encoded in UTF-8 (CompatHelper.encode).
    public static final StringEncoder headerEncoder = CharSequence::toString;
    /**
     * Wraps the checked UnsupportedEncodingException in SignException so the lambda fits
     * StringEncoder.
     */
    public static final StringEncoder paramEncoder = value -> {
        try {
            return java.net.URLEncoder.encode(value.toString(), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new SignException(e);
        }
    };

    private static final SecureRandom nonceRandom = new SecureRandom();

    static {
        "0123456789abcdef".toCharArray();
    }


    /**
     * Returns exactly length characters, each an ASCII letter or digit (0-9, A-Z, a-z), because
     * draws cover code points 32 to 122 and only letters and digits are kept. Every kept code
     * point is a single char, so each keep lowers i by one; a length of 0 gives the empty string.
     */
    private static String generateNonce(final int length) {
        final StringBuilder builder = new StringBuilder(length);
        int i = length;
        // rejected code points are drawn again without using up a position
        while (i != 0) {
            final int codePoint = nonceRandom.nextInt(91) + 32;
            final int type = Character.getType(codePoint);
            if (type == Character.UNASSIGNED || type == Character.PRIVATE_USE || type == Character.SURROGATE) {
                continue;
            }
            final int charCount = Character.charCount(codePoint);
            if (i == 1 && charCount > 1) {
                continue;
            }
            if (Character.isLetter(codePoint) || Character.isDigit(codePoint)) {
                builder.appendCodePoint(codePoint);
                if (charCount == 2) {
                    i -= 2;
                } else {
                    --i;
                }
            }
        }
        return builder.toString();
    }

    /**
     * Throws SignException for an empty appId, appKey or uri before headers is touched; the nonce
     * is drawn before these checks. headers must be a non-null mutable map, because the five
     * outputs are put into it and replace any entries under the same names.
     */
    public static void sign(final String appId, final String appKey, final String method, final String uri, final HashMap<String, String> params,
                                final HashMap<String, String> headers) throws SignException {
        final String nonceStr = generateNonce(8);
        if (TextUtils.isEmpty(appId)) {
            throw new SignException("empty appId");
        }
        if (TextUtils.isEmpty(appKey)) {
            throw new SignException("empty appKey");
        }
        if (TextUtils.isEmpty(uri)) {
            throw new SignException("empty uri");
        }
        if (TextUtils.isEmpty(nonceStr)) {
            throw new SignException("empty nonceStr");
        }

        final String queryParams = buildQuery(true, "&", "=", params, paramEncoder);
        // Whole seconds since the epoch; the same timestamp string, like the nonce, goes into both
        // the signed text and the headers.
        final String timestamp = Long.toString(System.currentTimeMillis() / 1000L);
        final LinkedHashMap<String, String> requiredHeaders = new LinkedHashMap<>();
        requiredHeaders.put("x-ai-gateway-app-id", appId);
        requiredHeaders.put("x-ai-gateway-timestamp", timestamp);
        requiredHeaders.put("x-ai-gateway-nonce", nonceStr);
        // Unsorted, so lines keep insertion order, the same order signedHeaders lists; each line
        // is name:value with the value unencoded.
        final String headerLines = buildQuery(false, "\n", ":", requiredHeaders, headerEncoder);

        // Six parts joined by newlines: method "GET", uri "/v1/chat", no params and appId "id"
        // give
        // "GET\n/v1/chat\n\nid\nT\nx-ai-gateway-app-id:id\nx-ai-gateway-timestamp:T\nx-ai-gateway-nonce:N"
        // for timestamp T and nonce N, with an empty line where the query would be.
        String stringToSign = join("\n", method, uri, queryParams, appId, timestamp, headerLines);

        byte[] signature = null;
        try {
            final Mac mac = Mac.getInstance("HmacSHA256");
            // The key and message bytes come from getBytes() in the platform default charset, so
            // any non-ASCII key or text is signed as whatever bytes that charset produces.
            mac.init(new SecretKeySpec(appKey.getBytes(), "HmacSHA256"));
            signature = mac.doFinal(stringToSign.getBytes());
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new SignException(e);
        }
        // NO_WRAP keeps the signature on one line with no trailing newline, as a header value
        // needs.
        String base64 = Base64.encodeToString(signature, Base64.NO_WRAP);

        headers.put("x-ai-gateway-app-id", appId);
        headers.put("x-ai-gateway-timestamp", timestamp);
        headers.put("x-ai-gateway-nonce", nonceStr);
        headers.put("X-AI-GATEWAY-SIGNED-HEADERS", signedHeaders);
        headers.put("X-AI-GATEWAY-SIGNATURE", base64);
        base64 = base64.replaceAll("\\%2B", "%20");
        base64 = base64.replaceAll("\\+", "%20");
        base64 = base64.replaceAll("\\%25", "%");
        base64 = base64.replaceAll("\\%21", "!");
        base64 = base64.replaceAll("\\%27", "'");
        base64 = base64.replaceAll("\\%28", "(");
        base64 = base64.replaceAll("\\%29", ")");
        base64 = base64.replaceAll("\\%7E", "~");
    }
}
