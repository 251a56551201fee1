/*
 * Builds a resolver request whose target host can switch between a main domain and its backup. On
 * first use it parses the DNS config's JSON list of main and backup domain pairs into a map keyed
 * by main domain. It stores that map on the shared DnsConfig, so later requests with the same
 * config reuse it. getHost returns the list entry chosen by hostIndex and falls back to the plain
 * host when that entry is empty. The Host header is added or removed depending on whether the
 * current server is a domain server.
 */
package app.http;

import dialog.ConfigHolder;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import request.RequestContext;
import dns.config.DnsConfig;
import app.log.DLog;

public final class BackupHostRequest extends HttpRequest {

    public final List hosts;
    public String currentHost;
    public int hostIndex;
    public final ConfigHolder holder;

    public BackupHostRequest(RequestContext context, int encodeType, String host, ConfigHolder holder, DnsConfig dnsConfig) {
        super(context, encodeType, host);
        this.holder = holder;
        this.params = BackupHostParams.create(holder, this);
        // The map is built only once per DnsConfig; on bad JSON, the pairs read before the error
        // stay in the map, the rest are dropped, and only a warning is logged.
        if (dnsConfig.ipMap == null) {
            dnsConfig.ipMap = new HashMap();
            if (!TextUtils.isEmpty(dnsConfig.backDomains)) {
                try {
                    JSONArray optJSONArray = new JSONArray(dnsConfig.backDomains);
                    for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i2);
                        String optString = optJSONObject.optString("mainDomain");
                        String optString2 = optJSONObject.optString("backupDomain");
                        // Each list holds the main domain at index 0 and the backup at 1; for
                        // example {"mainDomain":"a","backupDomain":"b"} maps a to [a, b], and a
                        // missing key gives "" from optString.
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(optString);
                        arrayList.add(optString2);
                        dnsConfig.ipMap.put(optString, arrayList);
                    }
                } catch (JSONException e) {
                    if (DLog.logEnabled) {
                        DLog.warn("Config", "getBackupHost Exception: " + e);
                    }
                }
            }
        }
        // A host found in the map uses the map's own list, which other requests share; a host not
        // found gets a new list holding just itself, so hostIndex 0 is always valid.
        this.hosts = dnsConfig.ipMap.get(host) == null ? new ArrayList() : (List) dnsConfig.ipMap.get(host);
        if (this.hosts.isEmpty()) {
            this.hosts.add(host);
        }
        // Here the header is added only for provider 1, and only when the current server is not a
        // domain server.
        if (dnsConfig.provider == 1 && !context.isDomainServer(this.serverIndex)) {
            this.headers.put("Host", "resolver.example");
        }
    }

    /**
     * Call this after serverIndex changes: the header is added for a server that is not a domain
     * server and removed otherwise, and unlike the constructor it does not check the provider.
     */
    public final void updateHostHeader() {
        boolean z = false;
        if (!this.config.isDomainServer(this.serverIndex)) {
            z = true;
        }
        if (z) {
            this.headers.put("Host", "resolver.example");
        } else {
            this.headers.remove("Host");
        }
    }

    @Override
    public final String getHost() {
        List list = this.hosts;
        String current;
        if (list != null) {
            // hostIndex selects the main (0) or backup (1) host; a value past the list end throws.
            current = (String) list.get(this.hostIndex);
        } else {
            current = "";
        }
        // An empty entry, such as "" from a missing backupDomain, falls back to the request's own
        // host.
        if (!TextUtils.isEmpty(current)) {
            return current;
        }
        return this.host;
    }
}
