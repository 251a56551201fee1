package ambient.effect;

import app.util.VisionLog;

import app.dialog.CheckCallback;

import popup.PopupToggleListener;

import widget.OnCheckedListener;

import app.lighteffect.AnimationStartListener;

import app.evmevik.EvmeVikHelper;

import app.findgoods.popup.FindGoodsDetailFragment;
import app.findgoods.popup.FindGoodListPopupFragment;

import com.torviria.core.utils.n_2;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.NightMode;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.evmevik.main.MainActivity;

import java.net.InetAddress;
import java.util.List;

import okhttp3.Authenticator;
import okhttp3.Dns;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * The kind value chooses behaviour only in onToggle. The other callbacks ignore it.
 */
public final class AppUpgradeHandler implements app.lighteffect.AnimationEndListener, AnimationStartListener, PopupToggleListener,
        OnCheckedListener, OnUpgradeQueryListener, CheckCallback, okhttp3.Authenticator,
        okhttp3.Dns {
    public final int kind;

    public AppUpgradeHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        // Both the authentication and DNS lookups are delegated to static helpers in okhttp3.
        return Authenticator.a(route, response);
    }

    @Override
    public void onChecked(boolean checked, Boolean value) {
    }

    @Override
    public void onToggle(boolean enabled) {
        switch (kind) {
            case 4: {
                int cornerLevel = FindGoodsDetailFragment.DEFAULT_CORNER_LEVEL;
                return;
            }
            default: {
                int flag = FindGoodListPopupFragment.DEFAULT_FLAG;
                return;
            }
        }
    }

    @Override // okhttp3.Dns
    public List<InetAddress> lookup(String hostname) {
        return Dns.b(hostname);
    }

    // app update
    @Override
    public void onUpgradeQueryResult(AppUpdateInfo info) {
        int requestCode = MainActivity.DEFAULT_CODE;
        VisionLog.info("MainActivity", "App version check result: " + info.stat);
        // A download starts only when the status is 210. The upgrade dialog follows the night mode
        // setting of the app.
        if (info.stat == 210) {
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
        n_2.v("MusicRhythmCardAmbientEffect", "phythmAnimation onEnd");
    }

    @Override
    public void onStart() {

    }
}
