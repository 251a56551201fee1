/*
 * Receives device identifier results through the IIdentifierListener callback and keeps each
 * non-empty VAID, AAID and OAID in two places: static fields of Checks for in-memory use and the
 * default MMKV store so they survive restarts. Results are dropped unless a callbackListener has
 * been set first. A separate static helper reads a PEM certificate from the app's assets as text.
 */
package app.identifier;

import android.app.Application;
import android.text.TextUtils;

import app.helper.AppHelper;
import app.util2.Checks;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.tencent.mmkv.MMKV;

import logging.Logger;

import strings.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import vivo.util.VLog;

public final class IdentifierHelper implements IIdentifierListener {
    public static IdentifierHelper instance;
    /** The host registered for identifier results (a type the minified build names nowhere else). */
    public Object callbackListener;
    public boolean initialized;
    public static final AppHelper lock = new AppHelper();

    /**
     * Reads the asset one line at a time and adds '\n' back after each line, so non-empty text
     * always ends with a newline even if the file did not. Any IOException, including a missing
     * asset, is logged and becomes an empty string, so callers must treat "" as failure.
     */
    public static final String loadPemFromAssets(Application application) {
        try {
            StringBuilder sb = new StringBuilder();
            InputStream inputStreamOpen = application.getAssets().open("com.vivo.evmevik.cert.pem");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStreamOpen));
            while (true) {
                String line = bufferedReader.readLine();
                if (line != null) {
                    sb.append(line).append('\n');
                } else {
                    String string = sb.toString();
                    Checks.requireExpressionValue(string, "toString(...)");
                    return string;
                }
            }
        } catch (IOException e) {
            Logger.error("IdentifierHelper", "loadPemFromAssetFile failed");
            return "";
        }
    }

    @Override
    public final void onSupport(IdSupplier idSupplier) {
        if (idSupplier == null) {
            Logger.debug("onSupport: supplier is null");
            return;
        }
        // Without a registered listener the supplier's values are thrown away, not cached for
        // later.
        if (this.callbackListener == null) {
            Logger.debug("onSupport: callbackListener is null");
            return;
        }
        boolean supported = idSupplier.isSupported();
        boolean limited = idSupplier.isLimited();
        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();
        // The summary text is built on every call but only written to VLog when debug logging is
        // on.
        String idsText = StringUtils.join("idsText: ",
                "support: " + supported + " limit: " + limited + " OAID: " + oaid + " VAID: " + vaid + " AAID: " + aaid);
        if (Logger.debugEnabled) {
            VLog.d("Vivo-Trace-".concat("IdentifierHelper"), idsText);
        }
        if (this.callbackListener != null) {
            // TextUtils.isEmpty is true for both null and "", so a missing id leaves the earlier
            // cached and stored value in place instead of clearing it.
            if (!TextUtils.isEmpty(vaid)) {
                Checks.requireValue(vaid);
                Checks.vaid = vaid;
                MMKV.defaultMMKV().encode("identifier_vaid", vaid);
            }
            if (!TextUtils.isEmpty(aaid)) {
                Checks.requireValue(aaid);
                Checks.aaid = aaid;
                MMKV.defaultMMKV().encode("identifier_aaid", aaid);
            }
            if (!TextUtils.isEmpty(oaid)) {
                Checks.requireValue(oaid);
                Checks.oaid = oaid;
                MMKV.defaultMMKV().encode("identifier_oaid", oaid);
            }
        }
    }
}
