/*
 * Base of a DNS resolver request: it holds timeouts, headers, parameters and the index of the
 * resolver server in use, and turns them into a URL and a request body. buildUrl gets the server
 * from getServerIp, then either fills the context's URL format or assembles scheme, server and a
 * provider-specific path. encodeBody serializes params through encodeParams as a query string,
 * JSON or plain text, depending on encodeType. serverIndex must stay within serverIps; outside it,
 * buildUrl yields an empty string.
 */
package app.http;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import request.RequestContext;
import httpdns.dispatch.IpType;
import dns.config.DnsConfig;
import app.log.DLog;
import app.compat.StringLogHelper;
import sysprops.DnsUtils;

public abstract class HttpRequest {
    //默认连接超时5秒，读取超时5秒
    public final long connectTimeout = TimeUnit.SECONDS.toMillis(5);
    public final long readTimeout = TimeUnit.SECONDS.toMillis(5);
    public final int encodeType;
    public final HashMap headers = new HashMap<>();
    public final boolean cacheable;
    public final boolean httpOnly;
    public final RequestContext config;

    public final String cacheKey;
    public final IpType policy;
    public final int sourceId;
    public final String host;
    /**
     * Index into the context's serverIps; every request starts at the first server.
     */
    public int serverIndex = 0;
    /** How many servers the request's mode has (the shift interceptors try them in turn). */
    public final int serverCount;
    public int retryCount;
    public boolean notInWhiteList;
    public int lastStatus;
    public HashMap params = new HashMap<>();
    /**
     * Counts every request constructed in the process; it is atomic, so concurrent constructors
     * each count once.
     */
    public static final AtomicInteger requestCount = new AtomicInteger(0);

    public HttpRequest(RequestContext context, int encodeType, String host) {
        this.notInWhiteList = false;
        this.cacheable = false;
        this.httpOnly = false;
        this.lastStatus = -1;
        this.config = context;
        this.encodeType = encodeType;
        this.host = host;
        if (context.dnsConfig != null) {
            DnsConfig dnsConfig = (DnsConfig) context.dnsConfig;
            int scheme = dnsConfig.scheme;
        }
        // The address policy is fixed to IPv4 for every request.
        this.policy = IpType.v4;
        requestCount.incrementAndGet();
        this.sourceId = context.sourceId;
        // serverIps is cast to a String array, so any other type throws a ClassCastException here.
        this.serverCount = ((String[]) context.serverIps).length;
        this.cacheKey = DnsUtils.toCacheKey(host);
    }

    public final String buildUrl() {
        String requestUrl = "";
        String serverIp =  getServerIp();

        if (!TextUtils.isEmpty(serverIp)) {
            if (this.config.mode == 1) {
                requestUrl = String.format((String) this.config.urlFormat, new Object[]{serverIp});
            } else {
                DnsConfig dnsConfig = (DnsConfig) this.config.dnsConfig;
                // Without a DnsConfig, the URL stays empty.
                if (dnsConfig != null) {
                    StringBuilder sb = new StringBuilder();
                    // Scheme 2 selects https, and any other value selects http.
                    sb.append(dnsConfig.scheme == 2 ? "https://" : "http://");
                    sb = StringLogHelper.buildPair(sb.toString(), serverIp);
                    int provider = ((DnsConfig) this.config.dnsConfig).provider;
                    // The path after the server part depends on the provider: 4 gives /v3/resolve,
                    // 3 gives /d, 1 gives /index, and 2 gives /accountId/d; any other provider
                    // gets no path.
                    if (provider == 4) {
                        sb.append("/v3/resolve");
                    } else if (provider == 3) {
                        sb.append("/d");
                    } else if (provider == 1) {
                        sb.append("/index");
                    } else if (provider == 2) {
                        sb.append("/");
                        sb.append(((DnsConfig) this.config.dnsConfig).accountId);
                        sb.append("/d");
                    }
                    requestUrl = sb.toString();
                }
            }
        }
        return requestUrl;
    }

    /**
     * This getter is not final, so subclasses may return other timeouts.
     */
    public long getConnectTimeout() {
        return this.connectTimeout;
    }

    /**
     * Subclasses that switch hosts override this, as BackupHostRequest does.
     */
    public String getHost() {
        return this.host;
    }

    public long getReadTimeout() {
        return this.readTimeout;
    }

    public final String getServerIp() {
        int i = this.serverIndex;
        String serverIp = "";
        // An index that is negative or past the end yields "" and logs an error instead of
        // throwing, and buildUrl then returns "" too.
        if (((String[]) this.config.serverIps).length <= i || i < 0) {
            if (DLog.logEnabled) {
                DLog.error("Url", "server ip is null!");
            }
        } else {
            serverIp = ((String[]) this.config.serverIps)[i];
        }
        return serverIp;
    }

    /**
     * With isConfig false the hostname must match a server IP ignoring case; with it true only
     * the two config hosts pass.
     */
    public final boolean verifyHost(String hostname, boolean isConfig) {
        boolean b = false;
        if (!isConfig) {
            String[] strArr = (String[]) this.config.serverIps;
            int length = strArr.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                } else if (strArr[i].equalsIgnoreCase(hostname)) {
                    b = true;
                    break;
                } else {
                    i++;
                }
            }
        } else if ("config-a.example".equalsIgnoreCase(hostname) || "config-b.example".equalsIgnoreCase(hostname)) {
            b = true;
        }
        if (DLog.logEnabled) {
            DLog.info("Url", hostname + " verified:" + b + ", isConfig:" + isConfig);
        }
        return b;
    }

    public final String encodeParams(Map params) {
        // Type 0 builds a URL query that skips null keys and values, e.g. {a=1, b=x y} gives
        // a=1&b=x%20y, in the map's iteration order.
        if (this.encodeType == 0) {
            Uri.Builder builder = new Uri.Builder();
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                if (!(entry.getKey() == null || entry.getValue() == null)) {
                    builder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
                }
            }
            return builder.build().getEncodedQuery();
        } else if (this.encodeType == 1) {
            JSONObject jSONObject = new JSONObject();
            try {
                for (Map.Entry entry2 : (Set<Map.Entry>) params.entrySet()) {
                    String key = (String) entry2.getKey();
                    String value = (String) entry2.getValue();
                    if (!(key == null || value == null)) {
                        // query and timestamp go in as numbers and the rest as strings, e.g.
                        // {query=1, host=h} gives {"query":1,"host":"h"}; a non-numeric value
                        // there throws NumberFormatException, which this handler does not catch.
                        if (key.equals("query") || key.equals("timestamp")) {
                            jSONObject.put(key, Integer.parseInt(value));
                        } else {
                            jSONObject.put(key, value);
                        }
                    }
                }
            } catch (JSONException e) {
                if (DLog.logEnabled) {
                    DLog.write(5, "Request", "encodeParametersToString Exception: ", e);
                }
            }
            return jSONObject.toString();
        } else {
            // Any other type uses the map's toString, or "" for a null map; types 0 and 1 read
            // params without a null check.
            return params == null ? "" : params.toString();
        }
    }

    public final byte[] encodeBody() {
        byte[] body = null;
        if (TextUtils.isEmpty(null)) {
            // A body is built only when Content-Type is absent (treated as JSON) or exactly the
            // JSON value and params is non-empty; the header only gates the body, while its format
            // still comes from encodeType, and in every other case the body is null.
            boolean equals = "application/json; charset=UTF-8".equals(this.headers.containsKey("Content-Type") ? (String) this.headers.get("Content-Type") : "application/json; charset=UTF-8");
            if (equals && this.params != null && this.params.size() > 0) {
                String encodeParams = encodeParams(this.params);
                // The encoded parameters appear in the log only when sensitive logging is on.
                if (DLog.sensitiveLog) {
                    DLog.info("Request", "post params: " + encodeParams);
                }
                // An empty encoding gives a null body, not an empty array.
                if (!TextUtils.isEmpty(encodeParams)) {
                    try {
                        body = encodeParams.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        if (DLog.logEnabled) {
                            DLog.errorWithCause("Request", "encodeParameters", e);
                        }
                    }
                }
            }
            return body;
        }
        try {
            throw null;
        } catch (Exception e) {
            Charset.defaultCharset();
            throw null;
        }
    }

}
