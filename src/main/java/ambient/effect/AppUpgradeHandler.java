/*
 * Implements several callback interfaces in one object, and only the update query result does real
 * work. A status of 210 sets the upgrade helper builder's night or day mode from the current
 * system theme and then starts the download flow. The okhttp3 authentication and DNS hooks hand
 * off to the library's defaults, the end callback only logs, and the remaining callbacks do
 * nothing.
 */
package ambient.effect;

import app.util.VisionLog;

import app.dialog.CheckCallback;

import popup.PopupToggleListener;

import widget.OnCheckedListener;

import app.lighteffect.AnimationStartListener;

import app.evmevik.EvmeVikHelper;

import com.torviria.core.utils.MiscUtils;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.NightMode;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Authenticator;
import okhttp3.Dns;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * The callbacks ignore the kind value.
 */
public final class AppUpgradeHandler implements app.lighteffect.AnimationEndListener, AnimationStartListener, PopupToggleListener,
        OnCheckedListener, OnUpgradeQueryListener, CheckCallback, okhttp3.Authenticator,
        okhttp3.Dns {
    public final int kind;

    public AppUpgradeHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // Both the authentication and DNS lookups are okhttp3's own defaults.
        return Authenticator.NONE.authenticate(route, response);
    }

    @Override
    public void onChecked(boolean checked, Boolean value) {
    }

    @Override
    public void onToggle(boolean enabled) {
    }

    @Override // okhttp3.Dns
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }

    // app update
    @Override
    public void onUpgradeQueryResult(AppUpdateInfo info) {
        VisionLog.info("MainActivity", "App version check result: " + info.stat);
        // Only the status value 210 goes on; any other result is just logged.
        if (info.stat == 210) {
            // The builder's night mode is set from the current system theme before
            // doDownloadProgress runs.
            if (EvmeVikHelper.isNightMode()) {
                UpgrageModleHelper.getInstance().getBuilder()
                        .setNightMode(NightMode.NIGHT_MODE);
            } else {
                UpgrageModleHelper.getInstance().getBuilder()
                        .setNightMode(NightMode.DAY_MODE);
            }
            UpgrageModleHelper.getInstance().doDownloadProgress(info);
        }
    }

    @Override
    public void onEnd() {
        MiscUtils.d("MusicRhythmCardAmbientEffect", "phythmAnimation onEnd");
    }

    @Override
    public void onStart() {

    }
}
