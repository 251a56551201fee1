/*
 * Builds the query map for one backup-host request. create takes the host from the request, the
 * current time in whole seconds, and the account id and secret from the holder's DnsConfig. With
 * no DnsConfig it falls back to the holder's own account id and has no secret, so no sign is
 * written. Every value goes through ParamWriter.putIfNotEmpty, which drops empty ones, and md5Hex
 * turns the joined string into the signature.
 */
package app.http;

import android.text.TextUtils;

import app.log.DLog;

import dialog.ConfigHolder;

import dns.config.DnsConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * The query of a backup-host request (provider 1, checked in HttpCallImpl): the host asked for,
 * the time in seconds, the account it comes from and a signature, the MD5 hex of host, secret
 * and timestamp joined by "-". Built again for each host the request shifts to.
 */
public final class BackupHostParams {

    private BackupHostParams() {
    }

    public static HashMap<String, String> create(ConfigHolder holder, BackupHostRequest request) {
        HashMap<String, String> params = new HashMap<>();
        // holder.dnsConfig must be a DnsConfig or null; any other type makes this cast throw
        // ClassCastException.
        DnsConfig dnsConfig = (DnsConfig) holder.dnsConfig;
        String host = request.getHost();
        // Milliseconds are divided down to whole seconds, truncating, so 12999 ms gives "12".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        String accountId = dnsConfig != null ? dnsConfig.accountId : holder.accountId;
        String secret = dnsConfig != null ? dnsConfig.secret : null;
        ParamWriter writer = new ParamWriter();
        writer.putIfNotEmpty("host", host, params);
        writer.putIfNotEmpty("timestamp", timestamp, params);
        writer.putIfNotEmpty("from", accountId, params);
        // Without a secret there is no signature, and HttpCallImpl refuses the request (code 14).
        if (!TextUtils.isEmpty(secret)) {
            writer.putIfNotEmpty("sign", md5Hex(host + "-" + secret + "-" + timestamp), params);
        }
        return params;
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, so -1 prints as "ff"; the
                // 16-byte digest gives 32 lowercase hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            if (DLog.logEnabled) {
                DLog.warn("BackupHostRequest", "sign Exception: " + e);
            }
            // A null result makes putIfNotEmpty leave sign out of the map.
            return null;
        }
    }
}
