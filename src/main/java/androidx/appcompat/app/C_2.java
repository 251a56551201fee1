package androidx.appcompat.app;

import android.content.Context;

/**
 * The HTTP DNS client's monitor collector base (the minified build's name; its log tag is
 * "BaseCollector"): the dispatcher hands it the DNS config (a) and the config holder (b) at init,
 * f sets it up with the app context, h sends one monitor event's JSON.
 */
public abstract class C_2 {
    /** The dispatcher's DnsConfig. */
    public Object a;
    /** The dispatcher's ConfigHolder (app name, versions, uid). */
    public Object b;

    public abstract void f(Context context);

    public abstract void h(String json);
}
