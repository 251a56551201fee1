/*
 * Turns comma-separated address text into arrays and back, drops configured error entries from
 * address lists, merges lists in preference order, and checks DNS answers, host names and address
 * literals. Every error entry is tested first as an exact address and then as a regular expression
 * over the whole address. The filtering methods and isValid all go through that one test in
 * isErrorIp. All methods are static and keep no state beyond the three compiled patterns.
 */
package sysprops;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import app.cache.DnsInfo;

/**
 * Address helpers of the HTTP DNS client: lists of addresses kept as comma-separated text, the
 * configured error addresses (each an address or a pattern) taken out, host and address checks.
 */
public final class DnsUtils {
    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    private static final Pattern IPV6 = Pattern.compile("[0-9a-fA-F:]*:[0-9a-fA-F:.]*(%\\w+)?");
    private static final Pattern HOST = Pattern.compile("[A-Za-z0-9]([A-Za-z0-9\\-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9\\-]*[A-Za-z0-9])?)*\\.?");

    private DnsUtils() {
    }

    /** The addresses of comma-separated text (none for empty text). */
    public static String[] parseIps(String text) {
        if (TextUtils.isEmpty(text)) {
            return new String[0];
        }
        List<String> ips = new ArrayList<>();
        // Blank entries are skipped and each kept one is trimmed, so " a, ,b " gives ["a", "b"].
        for (String ip : text.split(",")) {
            if (!ip.trim().isEmpty()) {
                ips.add(ip.trim());
            }
        }
        return ips.toArray(new String[0]);
    }

    public static String[] splitIps(String text) {
        return parseIps(text);
    }

    public static String ipsToString(String[] ips) {
        // Joins with no spaces, so parseIps reads the result back: ["a", "b"] becomes "a,b", and
        // null gives empty text.
        return ips == null ? "" : TextUtils.join(",", ips);
    }

    /** The addresses that are none of the error addresses, in their order. */
    public static List<String> filterIps(List<String> ips, String[] errorIps) {
        List<String> kept = new ArrayList<>();
        if (ips != null) {
            for (String ip : ips) {
                // Null and empty entries are dropped as well, even when there are no error
                // addresses.
                if (!TextUtils.isEmpty(ip) && !isErrorIp(ip, errorIps)) {
                    kept.add(ip);
                }
            }
        }
        return kept;
    }

    /** The addresses not in exclude (all of them without one). */
    public static List<String> pickIps(List<String> ips, String[] exclude) {
        return filterIps(ips, exclude);
    }

    public static String[] pickIpArray(String[] ips, String[] exclude) {
        // Unlike filterIps, a null array gives null rather than an empty result.
        return ips == null ? null : filterIps(Arrays.asList(ips), exclude).toArray(new String[0]);
    }

    public static String[] findNewIps(String[] ips, String[] known) {
        return pickIpArray(ips, known);
    }

    /** The preferred addresses first, then the others, each once. */
    public static String[] mergeIps(String[] ips, String[] preferred) {
        Set<String> merged = new LinkedHashSet<>();
        if (preferred != null) {
            // Preferred entries go in first, so the LinkedHashSet keeps them in front and drops
            // their later repeats: preferred ["b"] with ips ["a", "b", "c"] gives ["b", "a", "c"].
            merged.addAll(Arrays.asList(preferred));
        }
        if (ips != null) {
            merged.addAll(Arrays.asList(ips));
        }
        return merged.toArray(new String[0]);
    }

    /** The answer has addresses and none of them is an error address. */
    public static boolean isValid(DnsInfo info, String[] errorIps) {
        if (info == null || info.isEmpty()) {
            return false;
        }
        for (String ip : info.ips) {
            // One bad address rejects the whole answer, where filterIps would only drop that
            // address.
            if (TextUtils.isEmpty(ip) || isErrorIp(ip, errorIps)) {
                return false;
            }
        }
        return true;
    }

    public static String toCacheKey(String host) {
        // Locale.ROOT keeps the lower-casing independent of the device language: " Example.COM "
        // gives "example.com".
        return host == null ? "" : host.trim().toLowerCase(Locale.ROOT);
    }

    public static boolean isIp(String text) {
        return !TextUtils.isEmpty(text) && (IPV4.matcher(text).matches() || IPV6.matcher(text).matches());
    }

    public static boolean isValidHost(String host) {
        // The 253 limit bounds the whole name; the pattern takes labels of letters, digits and
        // inner hyphens joined by dots, with an optional trailing dot.
        return !TextUtils.isEmpty(host) && host.length() <= 253 && HOST.matcher(host).matches();
    }

    private static boolean isErrorIp(String ip, String[] errorIps) {
        if (errorIps == null) {
            return false;
        }
        for (String error : errorIps) {
            if (TextUtils.isEmpty(error)) {
                continue;
            }
            // The exact check comes first, so an entry that is not a valid pattern still removes
            // its own address.
            if (error.equals(ip)) {
                return true;
            }
            try {
                // matches needs the whole address to fit the pattern, so an entry 10\..* covers
                // every address that starts with "10.".
                if (ip.matches(error)) {
                    return true;
                }
            } catch (PatternSyntaxException ignored) {
                // not a pattern, and not this address
            }
        }
        return false;
    }
}
