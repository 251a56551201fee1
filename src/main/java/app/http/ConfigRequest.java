/*
 * Builds the query parameters for a configuration request and sets both of its timeouts to 10
 * seconds. The constructor reads the app and device items from the holder's config data and adds
 * each one through a ParamWriter. It then adds fixed values, a data version that depends on the
 * DNS config, and the uid value from that same data. The finished map replaces the inherited
 * params field, and getConnectTimeout and getReadTimeout return the stored values.
 */
package app.http;

import dialog.ConfigHolder;
import request.RequestContext;
import app.log.DLog;
import dns.config.DnsConfig;
import data.ConfigData;
import model.ConfigItem;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class ConfigRequest extends HttpRequest {
    public final long connectTimeoutMillis;
    public final long readTimeoutMillis;

    public ConfigRequest(RequestContext context, ConfigHolder configHolder) {
        super(context, 1, "");
        // TimeUnit turns 10 seconds into 10000 ms; the two getters override the base class and
        // return these fields.
        this.connectTimeoutMillis = TimeUnit.SECONDS.toMillis(10);
        this.readTimeoutMillis = TimeUnit.SECONDS.toMillis(10);
        HashMap<String, String> params = new HashMap<>();
        ParamWriter itemWriter = new ParamWriter();
        // Each of these casts assumes the holder's configData is a ConfigData whose items are
        // ConfigItem objects; otherwise the constructor throws ClassCastException.
        itemWriter.putItem(params, (ConfigItem) ((ConfigData) configHolder.configData).appNameItem);
        itemWriter.putItem(params, (ConfigItem) ((ConfigData) configHolder.configData).appVersionItem);
        itemWriter.putItem(params, (ConfigItem) ((ConfigData) configHolder.configData).sdkVersionItem);
        itemWriter.putItem(params, (ConfigItem) ((ConfigData) configHolder.configData).uidItem);
        itemWriter.putItem(params, (ConfigItem) ((ConfigData) configHolder.configData).modelItem);
        itemWriter.putItem(params, (ConfigItem) ((ConfigData) configHolder.configData).brandItem);
        itemWriter.putItem(params, (ConfigItem) ((ConfigData) configHolder.configData).osVersionItem);
        itemWriter.putItem(params, (ConfigItem) ((ConfigData) configHolder.configData).romVersionItem);
        // A second writer adds plain key and value pairs rather than whole config items.
        ParamWriter valueWriter = new ParamWriter();
        valueWriter.putIfNotEmpty("code", "BC1011", params);
        // dataVersion is sent only when the DNS config is valid. Otherwise it is an empty string,
        // which putIfNotEmpty skips.
        valueWriter.putIfNotEmpty("dataVersion", ((DnsConfig) configHolder.dnsConfig).isValid() ? ((DnsConfig) configHolder.dnsConfig).dataVersion : "", params);
        valueWriter.putIfNotEmpty("uid", ((ConfigItem) ((ConfigData) configHolder.configData).uidItem).value, params);
        valueWriter.putIfNotEmpty("origin", "1", params);
        // The map is assigned only after every entry has been added, so the log line below prints
        // the complete set.
        this.params = params;
        if (DLog.logEnabled) {
            DLog.info("ConfigRequest", "ConfigRequest params : " + this.params.toString());
        }
    }

    @Override
    public final long getConnectTimeout() {
        return this.connectTimeoutMillis;
    }

    @Override
    public final long getReadTimeout() {
        return this.readTimeoutMillis;
    }
}
