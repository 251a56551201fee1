package ui.actionmode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import app.lighteffect.Animation;
import app.lighteffect.AnimationGroup;
import core.AnimationController;
import ambient.effect.AmbientEffectNode;
import ambient.effect.AnimationEndListener;

import app.dns.task.RequestContext;
import app.http.BackupHostRequest;
import app.http.HostVerifier;
import app.search.view.ImeStateObserver;
import app.tabs.VTabLayoutInternal;

import dialog.ConfigHolder;
import dimens.DimensionSet;
import httpdns.dispatch.Dispatcher;
import dns.config.DnsConfig;
import net.synerel.RequestParams;
import tabs.AnimationConfigHolder;
import app.util.VisionLog;

import com.torviria.core.utils.LogUtils;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

import kotlinx.coroutines.Job;

/**
 * What the four Object slots hold depends on kind and the constructor used, and every cast below
 * assumes that pairing; a method used on another kind fails with ClassCastException or
 * NullPointerException. The app's kinds are kept here: 9 the IME state observer, 10 the tab
 * layout's dimensions, 11 the DNS backup-host requests, 12 the ambient light's hide listener, 13
 * a job with its deferred result, 14 the account server error. The minified build had merged
 * library roles into this class too (AppCompat's action-mode callback wrapper, emoji2's metadata
 * repository, Lottie's transform keyframes, the fragment transition cancel, CoordinatorLayout's
 * child graph, the transition value maps, Material's snackbar manager, the constraint solver's
 * pools, kotlin-reflect's enum entries and not-found classes) and the usage SDK's immediate-upload
 * listener; those are the libraries' own and com/vivo/vcodeimpl's SingleEventReporter.
 */
public final class JobHolder implements AnimationEndListener {
    public final int kind;
    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object extra;

    public static JobHolder instance;

    public JobHolder(VTabLayoutInternal primary) {
        this.kind = 10;
        this.primary = primary;
    }

    /**
     * Needs a DnsConfig in tertiary and a ConfigHolder in extra, as kind 11 sets; config type 1
     * maps to 1, any other value to 0.
     */
    public final BackupHostRequest createRequest(String host) {
        request.RequestContext binding = new request.RequestContext((DnsConfig) this.tertiary, 2);
        int type = ((DnsConfig) this.tertiary).provider != 1 ? 0 : 1;
        return new BackupHostRequest(binding, type, host, (ConfigHolder) this.extra, (DnsConfig) this.tertiary);
    }

    /**
     * primary must hold the SSLSocketFactory. The new verifier replaces secondary and the same
     * instance goes to the task.
     */
    public final RequestContext createCall(Dispatcher d3dispatcher, BackupHostRequest backupHostRequest, RequestParams messageRequest) {
        DnsConfig config = (DnsConfig) this.tertiary;
        if (config == null) {
            throw new RuntimeException("request and config must be not null!");
        }
        HostVerifier safeHostnameVerifier = new HostVerifier(backupHostRequest, 0);
        this.secondary = safeHostnameVerifier;
        return new RequestContext(d3dispatcher, backupHostRequest, config, (SSLSocketFactory) this.primary, safeHostnameVerifier, messageRequest, 1);
    }

    public JobHolder(Object extra, Object primary, Object secondary, Object tertiary, int kind) {
        this.kind = kind;
        this.extra = extra;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }


    public final void cancel() {
        // primary is the log tag and survives; the other slots are cleared after use, so a
        // repeated cancel only logs.
        VisionLog.debug((String) this.primary, "cancel");
        if (this.tertiary != null) {
            ((Job) this.tertiary).cancel(null);
        }
        if (this.extra != null) {
            ((Job) this.extra).cancel(null);
        }
        this.tertiary = null;
        this.extra = null;
        this.secondary = null;
    }

    public JobHolder(DnsConfig dnsConfig, ConfigHolder configHolder) {
        this.kind = 11;
        this.tertiary = dnsConfig;
        this.extra = configHolder;
    }

    /**
     * mode 0 with subMode 2 reads tertiary, mode 0 otherwise secondary, any other mode extra.
     * Falls back when the set is null, index is outside 0..3, or the stored id is 0 or less: with
     * target {0, 12, 0, 0}, index 1 gives 12 and index 0 gives fallback.
     */
    public final int resolveDimension(int index, int mode, int subMode, int fallback) {
        DimensionSet cache = mode == 0 ? subMode == 2 ? (DimensionSet) this.tertiary : (DimensionSet) this.secondary : (DimensionSet) this.extra;
        if (cache == null) {
            return fallback;
        }
        int typeId = 0;
        if (index >= 0 && index <= 3) {
            typeId = ((int[]) cache.target)[index];
        }
        return typeId > 0 ? typeId : fallback;
    }

    public final int resolveTabDimension(int index, int fallback) {
        // Same rule keyed by tab mode: 0 reads secondary, anything else extra; tertiary is never
        // used.
        DimensionSet cache = ((AnimationConfigHolder) this.primary).getTabMode() == AnimationConfigHolder.MODE_SCROLLABLE ? (DimensionSet) this.secondary : (DimensionSet) this.extra;
        if (cache == null) {
            return fallback;
        }
        int typeId = 0;
        if (index >= 0 && index <= 3) {
            typeId = ((int[]) cache.target)[index];
        }
        return typeId > 0 ? typeId : fallback;
    }

    /**
     * Notifies primary first, then removes the node's drawer and drops the animation from the
     * group keyed by effectId. extra is cast to both AmbientLightEffect and AnimationController,
     * so it must be both.
     */
    @Override
    public final void onAnimationEnd() {
        ((AnimationEndListener) this.primary).onAnimationEnd();
        ((AmbientLightEffect) this.extra).removeNode(((AmbientEffectNode) this.secondary).drawer);
        LogUtils.v("AmbientLightEffect", new StringBuilder("effectId:").append(((AmbientEffectNode) this.secondary).effectId).append(" hideAnimation onAnimationEnd remove hideAnimation:").append(((Animation) this.tertiary).hashCode()).toString());
        AnimationController controller = (AnimationController) this.extra;
        int entryIndex = ((AmbientEffectNode) this.secondary).effectId;
        Animation animation = (Animation) this.tertiary;
        ConfigHolder configurationCache = controller.configHolder;
        if (animation != null) {
            AnimationGroup animGroup = (AnimationGroup) ((HashMap) configurationCache.groups).get(entryIndex);
            if (animGroup != null) {
                animGroup.animations.remove(animation);
                return;
            }
            return;
        }
    }

    public final void setServerErrorCode(String serverErrorCode) {
        Log.i("XuanYuan", "set XuanYuanServerError serverErrorCode code=" + serverErrorCode);
        this.primary = serverErrorCode;
    }

    public final void setServerErrorMessage(String serverErrorMessage) {
        Log.i("XuanYuan", "set XuanYuanServerError serverErrorMessage msg=" + serverErrorMessage);
        this.secondary = serverErrorMessage;
    }

    public final void setServerErrorRequestId(String serverErrorRequsetId) {
        Log.i("XuanYuan", "set XuanYuanServerError serverErrorRequsetId=" + serverErrorRequsetId);
        this.extra = serverErrorRequsetId;
    }

    /**
     * Kind 9: the application context is held weakly, and the observer gets a Handler on the main
     * looper.
     */
    public JobHolder(Context context) {
        this.kind = 9;
        this.primary = Settings.System.getUriFor("input_method_state");
        this.extra = new WeakReference(context.getApplicationContext());
        this.primary = Settings.System.getUriFor("input_method_state");
        this.secondary = new ImeStateObserver(this, new Handler(Looper.getMainLooper()));
    }

    // What the holder starts with depends on its kind
    public JobHolder(int kind) {
        this.kind = kind;
        // Kind 14 leaves every slot null.
        switch (kind) {
            case 13:
                this.primary = "JobWithBitmap";
                return;
            default:
                return;
        }
    }
}
