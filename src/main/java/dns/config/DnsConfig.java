/*
 * Holds the DNS service settings as fields on a PreferenceCache, together with lazily built views
 * of its string fields: the error IP array, the per-domain guaranteed IP maps and the pre-parse
 * list that ConfigUpdater fills. Each JSON or list string is parsed on first use and cached, so
 * getErrorIps and getGuaranteedIp do not see later changes to their source strings unless
 * parseGuaranteedIps is called again. applyKeyValue splits the combined account value, and
 * updateConfig stamps the time, resets the expire count and calls commit().
 */
package dns.config;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cache.PreferenceCache;
import app.compat.StringLogHelper;
import app.log.DLog;
import sysprops.DnsUtils;

public final class DnsConfig extends PreferenceCache {

    /**
     * 60,000 ms.
     */
    public static final long ONE_MINUTE_MILLIS = TimeUnit.MINUTES.toMillis(1L);
    public long updateTime;
    public int provider;
    public int strategy;
    public int cacheTime;
    public int scheme;
    public int expireTime;
    public int expireCount;
    public int forbidden;
    public boolean monitorSwitch;
    public String accountId;
    public String secret;
    public String httpServerIps;
    public String httpsServerIps;
    public String dataVersion;
    public boolean allowHttpOnly;
    public String whiteList;
    public boolean optimisticSwitch;
    public int optimisticTime;
    public String optimisticList;
    public boolean linkSwitch;
    public int localDnsTimeout;
    public String errorIpsStr;
    public int dispersionDuration;
    public String backDomains;
    /**
     * Volatile; updateConfig sets it to 2.
     */
    public volatile int updateState;
    public String sampleRatio;
    public boolean preParseSwitch;
    public String preParseDomains;
    public boolean ipDirectGuaranteedEnable;
    public String guaranteedDomainIpStr;
    /**
     * Maps a domain to its IP string; both maps stay null until the first getGuaranteedIp call
     * creates them.
     */
    public HashMap guaranteedIpMap;
    public HashMap operatorIpMap;
    public ArrayList ipList;
    public HashMap ipMap;
    public ArrayList domainList;
    /**
     * Filled and cached by ConfigUpdater.preParse from preParseDomains.
     */
    public ArrayList preParseList;
    public String[] errorIps;

    public DnsConfig(Context context, String filename) {
        super(context, filename);
    }

    public final String[] getErrorIps() {
        // Split once and cached; toString shows null for this field until this has run.
        if (errorIps == null) {
            errorIps = DnsUtils.splitIps(errorIpsStr);
        }
        return errorIps;
    }

    public final String getGuaranteedIp(String domain) {
        // The first call creates empty maps and then parses; if parsing fails the empty maps stay
        // and the string is not parsed again. An unknown domain gives an empty string, not null.
        if (guaranteedIpMap == null) {
            guaranteedIpMap = new HashMap();
            operatorIpMap = new HashMap();
            parseGuaranteedIps(guaranteedDomainIpStr);
        }
        return guaranteedIpMap.get(domain) == null ? "" : (String) guaranteedIpMap.get(domain);
    }

    public final int getSampleRatio() {
        // Falls back to 100 when sampleRatio is null or not an integer, e.g. "abc"; "25" gives 25.
        int i = 100;
        try {
            i = Integer.parseInt(sampleRatio);
        } catch (NumberFormatException e) {
            if (DLog.logEnabled) {
                DLog.warn("Config", "getSampleRatio has exception:" + e.getMessage());
            }
        }
        return i;
    }

    public final boolean isValid() {
        // Requires a non-empty secret and an accountId different from the fixed value compared
        // here.
        return !accountId.equals("00000") && !TextUtils.isEmpty(secret);
    }

    public final void parseGuaranteedIps(String str) {
        // An empty string clears any existing maps; a JSON error is logged and leaves the existing
        // maps untouched, because new maps replace them only after the whole array parses.
        if (!TextUtils.isEmpty(str)) {
            try {
                HashMap ipMap = new HashMap();
                HashMap operatorIpMap = new HashMap();
                JSONArray jSONArray = new JSONArray(str);
                // Each element is an object with "domain" and "ips" and an optional "operatorIps";
                // a later entry for the same domain overwrites an earlier one.
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject optJSONObject = jSONArray.optJSONObject(i);
                    String optString = optJSONObject.optString("domain");
                    ipMap.put(optString, optJSONObject.optString("ips"));
                    if (optJSONObject.has("operatorIps")) {
                        // Only domains whose operatorIps parse successfully get an entry in
                        // operatorIpMap.
                        OperatorIps parseOperatorIps = parseOperatorIps(optJSONObject.optString("operatorIps"));
                        if (parseOperatorIps != null) {
                            operatorIpMap.put(optString, parseOperatorIps);
                        }
                    }
                }
                guaranteedIpMap = ipMap;
                this.operatorIpMap = operatorIpMap;
                return;
            } catch (JSONException e) {
                if (DLog.logEnabled) {
                    DLog.error("Config", "parseGuaranteedIps exception:" + e.getMessage());
                    return;
                }
                return;
            }
        }
        HashMap hashMap = guaranteedIpMap;
        if (hashMap != null) {
            hashMap.clear();
        }
        HashMap hashMap2 = operatorIpMap;
        if (hashMap2 != null) {
            hashMap2.clear();
        }
    }

    public static OperatorIps parseOperatorIps(String str) {
        // Returns null for an empty string or invalid JSON. Types 1 to 4 fill cmIps, cuIps, ctIps
        // and defaultIps; other types are skipped and a repeated type keeps its last value, so
        // [{"type":2,"ips":"x"}] leaves only cuIps set.
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONArray jSONArray = new JSONArray(str);
                OperatorIps operatorIps = new OperatorIps();
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject optJSONObject = jSONArray.optJSONObject(i);
                    int optInt = optJSONObject.optInt("type");
                    String optString = optJSONObject.optString("ips");
                    if (optInt != 1) {
                        if (optInt != 2) {
                            if (optInt != 3) {
                                if (optInt == 4) {
                                    operatorIps.defaultIps = optString;
                                }
                            } else {
                                operatorIps.ctIps = optString;
                            }
                        } else {
                            operatorIps.cuIps = optString;
                        }
                    } else {
                        operatorIps.cmIps = optString;
                    }
                }
                return operatorIps;
            } catch (JSONException e) {
                if (DLog.logEnabled) {
                    DLog.error("Config", "parseOperatorIps has exception:" + e.getMessage());
                }
            }
        }
        return null;
    }

    // The combined value is stored as "accountId@@secret".
    public final void applyKeyValue(String key, String value) {
        // Any other key is ignored. "a@@b" sets both parts; "@@b" splits into ["", "b"] and sets
        // only the secret; "a@@" yields one element because String.split drops trailing empty
        // strings, so nothing changes; three parts are also ignored.
        if ("accountId_secret".equals(key)) {
            String[] split = value.split("@@");
            if (split.length == 2) {
                if (!TextUtils.isEmpty(split[0])) {
                    accountId = split[0];
                }
                if (!TextUtils.isEmpty(split[1])) {
                    secret = split[1];
                }
                if (DLog.logEnabled) {
                    DLog.info("Config", "split value: accountId, secret");
                }
            }
        }
    }

    public final void updateConfig() {
        // All three field changes happen before commit() is called.
        this.updateTime = System.currentTimeMillis();
        this.expireCount = 0;
        this.updateState = 2;
        if (DLog.logEnabled) {
            DLog.info("Config", "update config:" + toString());
        }
        commit();
    }

    @Override
    public final String toString() {
        // The secret is masked with asterisks whenever it is non-empty and printed as is only when
        // empty; errorIps comes from the cached array, not from errorIpsStr.
        StringBuilder append = new StringBuilder("Config{updateTime=").append(this.updateTime).append(", provider=").append(this.provider)
                .append(", strategy=").append(this.strategy).append(", cacheTime=").append(this.cacheTime).append(", scheme=").append(this.scheme)
                .append(", expireTime=").append(this.expireTime).append(", expireCount=").append(this.expireCount).append(", forbiden=")
                .append(this.forbidden).append(", monitorSwitch=").append(this.monitorSwitch).append(", accountId='").append(this.accountId)
                .append('\'').append(", secret='").append(TextUtils.isEmpty(this.secret) ? this.secret : "******").append('\'')
                .append(", token='null', httpServerIps='")
                .append(this.httpServerIps).append('\'').append(", httpsServerIps='")
                .append(this.httpsServerIps).append('\'').append(", dataVersion='")
                .append(this.dataVersion).append('\'').append(", allowHttpOnly=")
                .append(this.allowHttpOnly).append(", whiteList=").append(this.whiteList).append(", optimisticSwitch=")
                .append(this.optimisticSwitch).append(", optimisticTime=").append(this.optimisticTime).append(", optimisticList=")
                .append(this.optimisticList).append(", linkSwitch=").append(this.linkSwitch)
                .append(", localDnsTimeout=").append(this.localDnsTimeout).append(", errorIpsStr='")
                .append(this.errorIpsStr).append('\'').append(", dispersionDuration=").append(0).append(", backDomains='")
                .append(this.backDomains).append('\'').append(", preParseSwitch=").append(this.preParseSwitch).append(", preParseDomains='")
                .append(this.preParseDomains).append('\'').append(", ipDirectGuaranteedEnable=").append(this.ipDirectGuaranteedEnable)
                .append(", guaranteedDomainIpStr='").append(this.guaranteedDomainIpStr).append('\'').append(", errorIpsOrRegexs=");
        return StringLogHelper.appendStringChar(append, Arrays.toString(this.errorIps), '}');
    }
}
