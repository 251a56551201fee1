/*
 * preParse reads the shared config, turns its JSON domain string into a cached list once and posts
 * that list to the handler after 500 ms. doUpdateConfig builds a config request from the owner's
 * callback holder and enqueues it on the owner as a DnsTask.
 */
package dns.config;

import dialog.ConfigHolder;

import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.widget.PostedJob;

import java.util.ArrayList;

import javax.net.ssl.SSLSocketFactory;

import httpdns.dispatch.Dispatcher;
import httpdns.dispatch.TaskDispatcher;
import task.DnsTask;
import ui.actionmode.JobHolder;

import org.json.JSONArray;
import org.json.JSONException;

import app.account.AccountHelper;
import app.command.ActionCallback;
import app.dns.task.RequestContext;
import app.http.ConfigRequest;
import app.http.HostVerifier;
import app.log.DLog;

/**
 * Drives fetching and pre-parsing of the DnsConfig for its Dispatcher owner.
 */
public final class ConfigUpdater {

    public final TaskDispatcher owner;
    /**
     * Must be assigned before preParse runs; while it is null, pre-parse posts nothing and logs
     * nothing.
     */
    public Handler handler;
    public boolean updating;
    /**
     * Volatile; preParse re-reads it for its checks and then works on a local snapshot.
     */
    public volatile DnsConfig config;

    public ConfigUpdater(TaskDispatcher dispatcher) {
        this.owner = dispatcher;
    }

    public final void preParse() {
        if (config == null) {
            if (DLog.logEnabled) {
                DLog.warn("ConfigUpdater", "config is null!");
                return;
            }
            return;
        }
        if (!config.preParseSwitch) {
            if (DLog.logEnabled) {
                DLog.info("ConfigUpdater", "config pre-parse switch is closed!");
                return;
            }
            return;
        }
        DnsConfig current = config;
        // Parsed once per config object and cached on it: an empty or malformed domains string
        // caches an empty list, so later calls do not parse again. For example ["a.com","b.com"]
        // gives two entries.
        if (current.preParseList == null) {
            ArrayList list = new ArrayList();
            if (!TextUtils.isEmpty(current.preParseDomains)) {
                try {
                    JSONArray preParseDomains2 = new JSONArray(current.preParseDomains);
                    for (int i = 0; i < preParseDomains2.length(); i++) {
                        list.add(preParseDomains2.optString(i));
                    }
                } catch (JSONException e) {
                    if (DLog.logEnabled) {
                        DLog.warn("Config", "getPreParseList has exception:" + e.getMessage());
                    }
                }
            }
            current.preParseList = list;
        }
        final ArrayList preParseList2 = current.preParseList;
        if (preParseList2 != null && !preParseList2.isEmpty()) {
            Handler handler = this.handler;
            if (handler != null) {
                // Posted with a 500 ms delay; a null handler drops the request without logging.
                handler.postDelayed(new PostedJob(this, 14, preParseList2), 500L);
                return;
            }
            return;
        }
        if (DLog.logEnabled) {
            DLog.warn("ConfigUpdater", "config pre-parse domains is empty!");
        }
    }

    public final void doUpdateConfig() {
        if (DLog.logEnabled) {
            DLog.info("ConfigUpdater", "doUpdateConfig");
        }
        // Requires the owner to be a Dispatcher; its callback holder supplies the config
        // (tertiary), the config holder (extra) and the socket factory (primary).
        JobHolder ownerRequest = ((Dispatcher) owner).callback;
        request.RequestContext requestContext = new request.RequestContext((DnsConfig) ownerRequest.tertiary, 1);
        final ConfigRequest configRequest = new ConfigRequest(requestContext, (ConfigHolder) ownerRequest.extra);
        final TaskDispatcher dispatcher2 = owner;
        Dispatcher dispatcher = (Dispatcher) dispatcher2;
        JobHolder request = dispatcher.callback;
        AccountHelper scheduler = new AccountHelper(24);
        DnsConfig config3 = (DnsConfig) request.tertiary;
        // Fails with a RuntimeException when the holder has no config.
        if (config3 == null) {
            throw new RuntimeException("request and config must be not null!");
        }
        HostVerifier hostVerifier = new HostVerifier(configRequest, 1);
        // The verifier is written back to the shared holder as secondary, replacing its previous
        // value, and is also passed to the fetch task.
        request.secondary = hostVerifier;
        RequestContext configFetchTask = new RequestContext(dispatcher2, configRequest, config3, (SSLSocketFactory) request.primary, hostVerifier, scheduler, 0);
        ActionCallback callback = new ActionCallback(15, this);
        // The result comes back through an ActionCallback bound to this updater.
        dispatcher.enqueue(new DnsTask(configFetchTask, callback));
    }
}
