/*
 * Holds one scan-SDK manager object for the handlers to read. The static field f holds the
 * instance, which the host fills from its ReportConfig; the handlers then take the application
 * context, the product id and the settings object from it. A second constructor serves the
 * network-state observer, which keeps only a context in the same object.
 */
package androidx.appcompat.app;

import android.content.Context;

import report.ReportConfig;

/**
 * The minified build's class androidx.appcompat.app.e as the scan code uses it: the scan SDK's
 * manager ("ScanSdkManager"). The host sets the instance {@link #f} up from its
 * {@link ReportConfig}; the handlers read the application context ({@link #b_4}), the product id
 * ({@link #c}) and the SDK settings ({@link #x()}).
 */
public class e_2 {
    /** ScanSdkManager.getInstance(). */
    public static e_2 f;

    /** The host's application context. */
    public Object b_4;
    /** The host's product id, named as "app"/"from" in the SDK's requests. */
    public Object c;

    /**
     * Created with the manager and never replaced, so x() always returns the same settings object
     * for a given instance.
     */
    private final ScanSdkConfig config = new ScanSdkConfig();

    /** The second argument is the minified build's variant number; 0 is the scan SDK manager. */
    public e_2(ReportConfig reportConfig, int variant) {
        // A ReportConfig without an application leaves b_4 null, and getContext() then returns
        // null.
        this.b_4 = reportConfig.application == null ? null : reportConfig.application.getApplicationContext();
        this.c = reportConfig.userId;
    }

    /**
     * The HTTP DNS network-state observer (DnsTask's init): the context it registers with, and in
     * {@link #c} the default-network callback it registers.
     */
    public e_2(Context context) {
        // This constructor leaves c null.
        this.b_4 = context;
    }

    /** ScanSdkManager.getInstance(). */
    public static e_2 getInstance() {
        // Returns null until something assigns f, since nothing in this class does.
        return f;
    }

    /** The host's application context. */
    public Context getContext() {
        // The cast holds while b_4 is a Context or null, which is all either constructor stores.
        return (Context) b_4;
    }

    /** ScanSdkManager.getInstance().scanSdkConfig. */
    public ScanSdkConfig x() {
        return config;
    }

    /** The scan SDK's settings. */
    public static final class ScanSdkConfig {
        /** The device's VAID sent with express lookups; this program gives the SDK none. */
        public String a = "";
    }
}
