/*
 * Resolves network endpoints for self-upgrade. One is the upgrade URL, chosen by region and
 * country and cached per instance. The other is a list of IP addresses fetched over HTTP DNS for
 * non-overseas builds. getHttpDnsIps builds candidate resolver URLs from HostConfig and signs a
 * JSON query. It then tries each resolver once, starting at a random one, until one answers with a
 * non-empty ips array.
 */
package com.vivo.upgradelibrary.normal;

import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.upgradelibrary.common.domain.DomainHelper;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ObserverMarker;
import com.vivo.upgradelibrary.common.network.HttpRequestHelper;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.Sha256Utils;
import com.vivo.upgradelibrary.normal.util.HostConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NormalUrlPathImpl implements ObserverMarker {
    /**
     * Non-overseas self-upgrade URL, built once per class load from a Base64-encoded host.
     */
    private static final String defaultUrl = "https://"
            + new String(
            Base64.decode("YXBwdXBncmFkZS52aXZvLmNvbS5jbg==", Base64.DEFAULT))
            + "/appSelfUpgrade";

    // 1、海外自升级域名随着国家代码的变化而变化
    // 2、国内自升级域名不随国家的变化而变化
    private String cachedUrl;

    /**
     * The first call that finds cachedUrl empty fixes the result, so the country code and
     * DomainHelper are consulted only then. Later calls on the same instance return the cached
     * string even if the region changes.
     */
    public final String getSelfUpgradeUrl(final Application application) {
        if (TextUtils.isEmpty(cachedUrl)) {
            if (ExtendUtils.isOverseas()) {
                String domain = "";
                String countryCode = ExtendUtils.getCountryCode();
                UpgradeLog.debug("NormalUrlPathImpl",
                        "current country code: " + countryCode);
                // Countries IN and RU each get their own host, and every other overseas country
                // shares one.
                if ("IN".equals(countryCode)) {
                    domain = new String(Base64.decode("ZXhhcHB1cGdyYWRlLnZpdm9nbG9iYWwuY29t", Base64.DEFAULT));
                } else if ("RU".equals(countryCode)) {
                    domain = new String(Base64.decode("cnUtZXhhcHB1cGdyYWRlLnZpdm9nbG9iYWwuY29t", Base64.DEFAULT));
                } else {
                    domain = new String(Base64.decode("YXNpYS1leGFwcHVwZ3JhZGUudml2b2dsb2JhbC5jb20=", Base64.DEFAULT));
                }

                UpgradeLog.debug("NormalUrlPathImpl", "before domain helper, self upgrade domain: " + domain);
                // DomainHelper may substitute the host, and its returned value is used as is.
                domain = new DomainHelper(application).getDomain(domain);
                UpgradeLog.debug("NormalUrlPathImpl", "after domain helper, self upgrade domain: " + domain);

                cachedUrl = "https://" + domain + "/appSelfUpgrade";
            } else {
                cachedUrl = defaultUrl;
            }
        }
        return cachedUrl;
    }

    /**
     * Returns null overseas, when HostConfig.hostList is null, or when every resolver fails or
     * returns no ips.
     */
    public final ArrayList getHttpDnsIps() {

        // HTTP DNS 只支持国内业务
        if (ExtendUtils.isOverseas()) {
            return null;
        }
        String domainName = new String(Base64.decode("YXBwdXBncmFkZS52aXZvLmNvbS5jbg==", Base64.DEFAULT));
        String hostList = HostConfig.hostList;
        if (TextUtils.isEmpty(domainName)) {
            return null;
        }
        // hostList为IP配置列表（JSON数组）
        ArrayList<String> urls = null;
        // If hostList is null, urls stays null and the method returns null. Only a non-null list
        // that yields no valid entries falls back to the two built-in addresses.
        if (hostList != null) {
            urls = new ArrayList<String>();
            try {
                JSONArray jsonArray = new JSONArray(hostList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String ip = jsonArray.getString(i);
                    // Entries not matching ExtendUtils.ipAddressPattern are dropped. A JSON error
                    // keeps the entries added before it.
                    if (ExtendUtils.ipAddressPattern.matcher(ip).matches()) {
                        urls.add("https://" + ip + "/index");
                    }
                }

            } catch (Exception e) {
                UpgradeLog.error("HttpDnsUtils", e.getMessage());
            }

            // 如果配置无效则使用默认IP地址
            if (urls.isEmpty()) {
                urls.add("https://" + new String(Base64.decode("MTgyLjkyLjIxMC4xMTM=", Base64.DEFAULT)) + "/index");
                urls.add("https://" + new String(Base64.decode("MzkuMTA1LjYuNzg=", Base64.DEFAULT)) + "/index");
            }
        }
        if (urls == null || urls.isEmpty()) {
            return null;
        }
        int urlListSize = urls.size();

        // 随机选择一个起始IP地址来访问DNS服务
        Random random = new Random();
        // The random start spreads requests over resolvers, and the loop then walks them in order
        // with wraparound. For example, with 3 URLs and a start of 2, it tries 2, then 0, then 1.
        int index = random.nextInt(urlListSize);
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String part = domainName + "-vendor-" + timestamp;
        JSONObject reqJsonObj = new JSONObject();
        try {
            // The sign is the SHA-256 of host, "-vendor-" and the same seconds timestamp sent in
            // the body. If this block throws, the object keeps only the fields put before the
            // failure.
            String sign = Sha256Utils.sha256OfBytes(part.getBytes("UTF-8"));
            reqJsonObj.put("query", 0x4);
            reqJsonObj.put("host", domainName);
            reqJsonObj.put("timestamp", timestamp);
            reqJsonObj.put("from", ModuleBridge.getInstance().getRequestFrom());
            reqJsonObj.put("sign", sign);
        } catch (Exception e) {
        }
        String reqString = reqJsonObj.toString();
        for (int i = 0; i < urlListSize; i++) {
            try {
                URL url = new URL(urls.get(index));
                HttpsURLConnection conn = HttpRequestHelper
                        .openConnection(url, reqString, 10000, 10000,
                                "resolver.example", "application/json; charset=UTF-8");

                // A non-200 code or any exception moves on to the next resolver.
                int rep = conn.getResponseCode();
                UpgradeLog.info("HttpDnsUtils", "http dns request rep:" + rep);

                if (rep == 200) {
                    InputStream inputStream = conn.getInputStream();
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int length;
                    // Reads until read returns 0 or -1, collecting the whole body before parsing.
                    do {
                        length = inputStream.read(buffer);
                        if (length > 0) {
                            bao.write(buffer, 0, length);
                        }
                    } while (length > 0);
                    String responseStr = bao.toString();
                    ArrayList<String> ips = null;
                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        JSONArray iplist = jsonObject.optJSONArray("ips");
                        if (iplist != null) {
                            ips = new ArrayList<String>();
                            for (int j = 0; j < iplist.length(); j++) {
                                // Each element passes through String.valueOf, so numeric or nested
                                // values become text.
                                ips.add(String.valueOf(iplist.get(j)));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (ips != null && !ips.isEmpty()) {
                        return ips;
                    }
                }

            } catch (Exception e) {
                UpgradeLog.error("HttpDnsUtils", e.getMessage());
            }
            // Pre-increment then modulo keeps index within 0 to urlListSize - 1.
            index = ++index % urlListSize;
        }
        return null;
    }

}
