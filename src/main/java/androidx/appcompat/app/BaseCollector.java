/*
 * An abstract base that adds no behaviour of its own. Its two fields are untyped slots filled from
 * outside, so subclasses must cast them to the types they expect before using them.
 */
package androidx.appcompat.app;

import android.content.Context;

/**
 * The HTTP DNS client's monitor collector base (the minified build's name; its log tag is
 * "BaseCollector"): the dispatcher hands it the DNS config and the config holder at init,
 * init sets it up with the app context, send sends one monitor event's JSON.
 */
public abstract class BaseCollector {
    /** The dispatcher's DnsConfig. */
    public Object dnsConfig;
    /** The dispatcher's ConfigHolder (app name, versions, uid). */
    public Object configHolder;

    public abstract void init(Context context);

    public abstract void send(String json);
}
